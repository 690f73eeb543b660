/*
 * Read-only, serializable holder for one exercise: id, body part, name, picture, custom flag,
 * video link, description lines, calorie value, phone and pad gif names, and sound. Every field is
 * a boxed or reference type with no setter here, so any getter returns null for a value that was
 * never set, and unboxing id, custom or calorie then throws.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseItemData implements Serializable {
    private Integer id;
    private String body_part;
    private String name;
    private String pic;
    private Boolean custom;
    private String video_link;
    private ArrayList<String> description;
    private Float calorie;
    private String gif_phone;
    private String gif_pad;
    private String sound;

    public String getSound() {
        return sound;
    }

    public String getGif_pad() {
        return gif_pad;
    }

    public String getName() {
        return name;
    }

    public String getBody_part() {
        return body_part;
    }

    public String getPic() {
        return pic;
    }

    public Boolean getCustom() {
        return custom;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getGif_phone() {
        return gif_phone;
    }

    public Integer getId() {
        return id;
    }

    public Float getCalorie() {
        return calorie;
    }

    public ArrayList<String> getDescription() {
        return description;
    }
}
