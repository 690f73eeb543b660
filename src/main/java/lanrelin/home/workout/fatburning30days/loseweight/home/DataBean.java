/*
 * Holds one exercise entry of a workout as plain strings, from its name, body part and time span
 * to the names of its sound, picture, GIF and video-picture assets. Instances are Serializable, so
 * they can be stored or passed whole, and toString prints every field, including order and
 * exercise2, which have no getter.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import java.io.Serializable;

public class DataBean implements Serializable {
    /**
     * Only get_ready has a setter and there is no constructor, so the other fields get values only
     * when an instance is filled field by field, such as by Java deserialization.
     */
    private String workout_name;
    private String order;
    private String exercise;
    private String exercise2;
    private String body_part;
    private String time_span;
    private String get_ready;
    private String sound;
    private String exercise_pic;
    private String exercise_gif;
    private String exercise_video_pic;

    public String getWorkout_name() {
        return workout_name;
    }

    public String getExercise() {
        return exercise;
    }

    public String getBody_part() {
        return body_part;
    }

    public String getTime_span() {
        return time_span;
    }

    public String getGet_ready() {
        return get_ready;
    }

    public void setGet_ready(String get_ready) {
        this.get_ready = get_ready;
    }

    public String getSound() {
        return sound;
    }

    public String getExercise_pic() {
        return exercise_pic;
    }

    public String getExercise_gif() {
        return exercise_gif;
    }

    public String getExercise_video_pic() {
        return exercise_video_pic;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "workout_name='" + workout_name + '\'' +
                ", order='" + order + '\'' +
                ", exercise='" + exercise + '\'' +
                ", exercise2='" + exercise2 + '\'' +
                ", body_part='" + body_part + '\'' +
                ", time_span='" + time_span + '\'' +
                ", get_ready='" + get_ready + '\'' +
                ", sound='" + sound + '\'' +
                ", exercise_pic='" + exercise_pic + '\'' +
                ", exercise_gif='" + exercise_gif + '\'' +
                ", exercise_video_pic='" + exercise_video_pic + '\'' +
                '}';
    }
}
