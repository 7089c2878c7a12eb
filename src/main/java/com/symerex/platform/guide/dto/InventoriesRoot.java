/*
 * Carries a list of inventory objects with an id and a total count, as a data object that Gson
 * fills from the JSON keys id, total and inventories and that Android can pass as a Parcelable.
 * The list starts empty and can be replaced whole or grown one item at a time, and the fluent
 * methods return the same object for chaining. writeToParcel and the Parcel constructor handle id,
 * total and the list in the same order. total is stored exactly as given and is never computed
 * from the size of the list.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "List of Inventory Objects")

public class InventoriesRoot implements Parcelable   {
    @SerializedName("id")
    public String id = "";

    @SerializedName("total")
    public Integer total = 0;

    /**
     * Starts as an empty ArrayList, so addInventoriesItem works on a new object without a setter
     * having been called first.
     */
    @SerializedName("inventories")
    public List<Inventory> inventories = new ArrayList<Inventory>();

    public InventoriesRoot id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Id
     *
     * @return id
     **/
    @ApiModelProperty("Id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
    * total
    */
    public void setTotal(Integer total){this.total = total;}

    /**
     * Total count of the inventory
     * @return total
     **/

    @ApiModelProperty("Total count of the inventory")
    public Integer getTotal() {
        return total;
    }

    public InventoriesRoot total(Integer total) {
        this.total = total;
        return this;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up here and changes made here show up in it.
     */
    public InventoriesRoot inventories(List<Inventory> inventories) {
        this.inventories = inventories;
        return this;
    }

    /**
     * Appends to whatever list is currently held; after inventories(null) or setInventories(null)
     * this throws NullPointerException.
     */
    public InventoriesRoot addInventoriesItem(Inventory inventoriesItem) {
        this.inventories.add(inventoriesItem);
        return this;
    }

    /**
     * List of inventory
     *
     * @return inventories
     **/
    @ApiModelProperty(required = true, value = "List of inventory")
    public List<Inventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<Inventory> inventories) {
        this.inventories = inventories;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals an InventoriesRoot.
        if (o == null || InventoriesRoot.class != o.getClass()) {
            return false;
        }
        InventoriesRoot inventoriesRoot = (InventoriesRoot) o;
        // Lists are equal only when they hold equal elements in the same order, so the same
        // inventories in a different order make two roots unequal.
        return Objects.equals(this.id, inventoriesRoot.id) &&
                Objects.equals(this.total, inventoriesRoot.total) &&
                Objects.equals(this.inventories, inventoriesRoot.inventories);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping hash codes consistent with
        // equality.
        return Objects.hash(id,total, inventories);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class InventoriesRoot {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    total: ").append(toIndentedString(total)).append("\n");
        // The list's own toString output is indented, so any line breaks in its elements' text
        // stay nested under the inventories label.
        sb.append("    inventories: ").append(toIndentedString(inventories)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces(except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Prefixes four spaces to each line after the first; "x\ny" becomes "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }

    public InventoriesRoot(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeValue(total);
        // writeValue writes the list as a list value, with each element written after its own type
        // tag.
        out.writeValue(inventories);
    }

    public static final Parcelable.Creator<InventoriesRoot> CREATOR
            = new Parcelable.Creator<InventoriesRoot>() {
        public InventoriesRoot createFromParcel(Parcel in) {
            return new InventoriesRoot(in);
        }

        public InventoriesRoot[] newArray(int size) {
            return new InventoriesRoot[size];
        }
    };

    public InventoriesRoot(Parcel in) {
        this.id = (String) in.readValue(null);
        this.total = (Integer) in.readValue(null);
        // The class loader of Inventory is passed so readValue can resolve the element classes
        // while reading the list back; the unchecked cast relies on the parcel holding the list
        // written by writeToParcel at this position.
        this.inventories = (List<Inventory>) in.readValue(Inventory.class.getClassLoader());
    }
}
