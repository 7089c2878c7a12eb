/*
 * Describes one search hit: an id, a name, a metadata root id and a list of HintedAssetRef
 * entries, each mapped from its snake_case JSON key. The three strings start empty and the list
 * starts empty, so absent keys leave non-null values. The four fields go into a Parcel in a fixed
 * order and come back through the Parcel constructor in that same order. equals and hashCode both
 * use all four fields.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shared ref search hit
 */
@ApiModel(description = "Shared ref search hit")
public class SharedRefSearchHit implements Parcelable {
  @SerializedName("id")
  public String id = "";

  @SerializedName("name")
  public String name = "";

  @SerializedName("metadata_root_id")
  public String metadataRootId = "";

  @SerializedName("assets")
  public List<HintedAssetRef> assets = new ArrayList<>();

  public SharedRefSearchHit() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SharedRefSearchHit.class != o.getClass()) {
      return false;
    }
    SharedRefSearchHit other = (SharedRefSearchHit) o;
    // Asset lists compare in order, so the same assets listed differently make two hits unequal.
    return Objects.equals(id, other.id)
        && Objects.equals(name, other.name)
        && Objects.equals(metadataRootId, other.metadataRootId)
        && Objects.equals(assets, other.assets);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, name, metadataRootId, assets);
  }

  SharedRefSearchHit(Parcel in) {
    id = (String) in.readValue(null);
    name = (String) in.readValue(null);
    metadataRootId = (String) in.readValue(null);
    // The three strings need no class loader, but the asset list does, because readValue must load
    // HintedAssetRef for each element.
    assets = (List<HintedAssetRef>) in.readValue(HintedAssetRef.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(name);
    dest.writeValue(metadataRootId);
    // The list is written last, so the Parcel constructor also reads it last.
    dest.writeValue(assets);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<SharedRefSearchHit> CREATOR = new Parcelable.Creator<SharedRefSearchHit>() {
    @Override
    public SharedRefSearchHit createFromParcel(Parcel in) {
      return new SharedRefSearchHit(in);
    }

    @Override
    public SharedRefSearchHit[] newArray(int size) {
      return new SharedRefSearchHit[size];
    }
  };
}
