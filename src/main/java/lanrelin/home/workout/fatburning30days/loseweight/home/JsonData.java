/*
 * Describes one exercise with its workout name, video link and up to five description strings, and
 * can travel between Android components as a Parcelable. The parcel constructor and writeToParcel
 * move the eight strings in one fixed order. Because the constructor is protected, other code gets
 * instances through CREATOR, which Android calls to rebuild an object from a parcel.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonData implements Parcelable {
    private String workout_name;
    private String exercise;
    private String video_link;
    private String description1;
    private String description2;
    private String description3;
    private String description4;
    private String description5;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other would shift every later string into the
     * wrong field.
     */
    protected JsonData(Parcel in) {
        workout_name = in.readString();
        exercise = in.readString();
        video_link = in.readString();
        description1 = in.readString();
        description2 = in.readString();
        description3 = in.readString();
        description4 = in.readString();
        description5 = in.readString();
    }

    public String getDescription5() {
        return description5;
    }

    public void setDescription5(String description5) {
        this.description5 = description5;
    }

    public String getWorkout_name() {
        return workout_name;
    }

    public void setWorkout_name(String workout_name) {
        this.workout_name = workout_name;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public String getDescription4() {
        return description4;
    }

    public void setDescription4(String description4) {
        this.description4 = description4;
    }

    @Override
    public String toString() {
        return "workout_name=" + workout_name + ";exercise=" + exercise + ";video_link=" + video_link +
                ";description1=" + description1 + ";description2=" + description2 + ";description3=" + description3 +
                ";description4=" + description4;
    }



    /**
     * Android looks up this field by name when it unparcels, so it must stay public, static, final
     * and named CREATOR. newArray only allocates an empty array of the given size.
     */
    public static final Creator<JsonData> CREATOR = new Creator<JsonData>() {
        @Override
        public JsonData createFromParcel(Parcel in) {
            return new JsonData(in);
        }

        @Override
        public JsonData[] newArray(int size) {
            return new JsonData[size];
        }
    };

    /**
     * Returns zero because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString also accepts null, so descriptions that were never set come back as null on the
     * reading side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(workout_name);
        parcel.writeString(exercise);
        parcel.writeString(video_link);
        parcel.writeString(description1);
        parcel.writeString(description2);
        parcel.writeString(description3);
        parcel.writeString(description4);
        parcel.writeString(description5);
    }
}
