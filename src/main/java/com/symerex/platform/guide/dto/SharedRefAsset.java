/*
 * Holds an optional program reference and an optional vod reference, both of which may stay null,
 * and maps them to JSON keys through the Gson annotations. Instances travel between Android
 * components as a Parcelable: writeToParcel writes both fields and CREATOR rebuilds them through
 * the Parcel constructor in the same order. Equality, hashing and toString all cover exactly these
 * two fields.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Asset for sharedRefMemberAsset")
public class SharedRefAsset implements Parcelable {

    /**
     * Required by Parcelable; newArray only allocates a null-filled array.
     */
    public static final Parcelable.Creator<SharedRefAsset> CREATOR = new Parcelable.Creator<SharedRefAsset>() {
        @Override
        public SharedRefAsset createFromParcel(Parcel in) {
            return new SharedRefAsset(in);
        }

        @Override
        public SharedRefAsset[] newArray(int size) {
            return new SharedRefAsset[size];
        }
    };
    @SerializedName("program")
    public ProgramNonShared program = null;
    @SerializedName("vod")
    public VodNonShared vod = null;

    public SharedRefAsset() {
    }


    public SharedRefAsset(Parcel in) {
        // Reads must follow writeToParcel's order, program then vod; swapping them would make a
        // cast fail with ClassCastException.
        this.program = (ProgramNonShared) in.readValue(ProgramNonShared.class.getClassLoader());
        this.vod = (VodNonShared) in.readValue(VodNonShared.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero reports that no file descriptors are written.
        return 0;
    }



    /**
     *
     * @return program
     **/
    @ApiModelProperty("")
    public ProgramNonShared getProgram() {
        return program;
    }

    /**
     *
     * @return vod
     **/
    @ApiModelProperty("")
    public VodNonShared getVod() {
        return vod;
    }

    /**
     * Fluent setter that returns this so calls chain, e.g. new SharedRefAsset().program(p).vod(v).
     */
    public SharedRefAsset program(ProgramNonShared program) {
        this.program = program;
        return this;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return Objects.hash(program, vod);
    }

    public void setProgram(ProgramNonShared program) {
        this.program = program;
    }

    public void setVod(VodNonShared vod) {
        this.vod = vod;
    }

    private String formatValue(Object o) {
        if (o == null) {
            return "null";
        }
        // Indents continuation lines of nested multi-line output by four spaces so they stay under
        // their field label.
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SharedRefAsset {\n");

        sb.append("    program: ").append(formatValue(program)).append("\n");
        sb.append("    vod: ").append(formatValue(vod)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public SharedRefAsset vod(VodNonShared vod) {
        this.vod = vod;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so a subclass instance is never equal.
        if (obj == null || SharedRefAsset.class != obj.getClass()) {
            return false;
        }
        SharedRefAsset that = (SharedRefAsset) obj;
        return Objects.equals(this.program, that.program)
                && Objects.equals(this.vod, that.vod);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts null, which the constructor reads back as null.
        dest.writeValue(program);
        dest.writeValue(vod);
    }
}
