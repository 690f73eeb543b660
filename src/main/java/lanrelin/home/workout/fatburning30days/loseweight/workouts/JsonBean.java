/*
 * Holds one exercise entry: order, name, description, sound names, cover, duration and a play
 * flag, each with a getter and setter. The class is Parcelable so instances can be passed through
 * Android Parcels. writeToParcel and the Parcel constructor must handle fields in the same order
 * and with the same types. CREATOR rebuilds instances from a Parcel.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonBean implements Parcelable{
	
	public int order;

	public String name;
	
	public String description;
	
	public String side_sound;

	public String exercise_cover;

	public int time_span;

	public String sound_name;

    /**
     * The accessors for this flag are isPlay and setPlay.
     */
    public boolean isPlay;

    public String getSide_sound() {
        return side_sound;
    }

    public void setSide_sound(String side_sound) {
        this.side_sound = side_sound;
    }


    public String getExercise_cover() {
        return exercise_cover;
    }

    public void setExercise_cover(String exercise_cover) {
        this.exercise_cover = exercise_cover;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public JsonBean(){

	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTime_span() {
		return time_span;
	}

	public void setTime_span(int time_span) {
		this.time_span = time_span;
	}

	public String getSound_name() {
		return sound_name;
	}

	public void setSound_name(String sound_name) {
		this.sound_name = sound_name;
	}



    /**
     * Reads fields in the exact order writeToParcel writes them: order, name, description,
     * time_span, sound_name, exercise_cover, then isPlay as a byte. Any nonzero byte means true.
     */
    public JsonBean(Parcel in) {
        super();
        this.order = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.time_span = in.readInt();
        this.sound_name = in.readString();
        this.exercise_cover = in.readString();
        this.isPlay = in.readByte() != 0;
    }

    public static final Creator<JsonBean> CREATOR = new Creator<JsonBean>() {
        @Override
        public JsonBean createFromParcel(Parcel in) {
            return new JsonBean(in);
        }

        @Override
        public JsonBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
            return new JsonBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.order);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.time_span);
        parcel.writeString(this.sound_name);
        parcel.writeString(this.exercise_cover);
        // Stores the boolean as a byte, 1 or 0, which the Parcel constructor decodes.
        parcel.writeByte((byte) (this.isPlay ?1:0));
    }
}
