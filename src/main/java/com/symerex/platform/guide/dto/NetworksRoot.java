/*
 * Wraps a list of Network records together with a total count, as a Gson-mapped and Parcelable
 * data object. Its fluent methods, setters and public fields all write the same two fields.
 * writeToParcel writes total and then networks, and the Parcel constructor reads them back in that
 * same order.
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

/**
 * NetworksRoot
 */
@ApiModel(description = "Network Root Entity")
public class NetworksRoot implements Parcelable {


	/**
	 * The total is stored exactly as given, and nothing in this class ties it to networks.size().
	 * A total of 50 alongside a list of 10 networks is kept as is.
	 */
	@SerializedName("total")
    public Integer total = 0;

	@SerializedName("networks")
    public List<Network> networks = new ArrayList<Network>();
	
	public NetworksRoot () {};

	public NetworksRoot total(Integer total) {
		this.total = total;
		return this;
	}

	
	/**
	 * Total networks
	 * @return total
	**/
    @ApiModelProperty(value = "Total networks")
    public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	/**
	 * Stores the passed list itself instead of a copy. If that list is null, addNetworksItem
	 * throws NullPointerException.
	 */
	public NetworksRoot networks(List<Network> networks) {
		this.networks = networks;
		return this;
	}

	public NetworksRoot addNetworksItem(Network networksItem) {
		this.networks.add(networksItem);
		return this;
	}

	
	/**
	 * An array of networks
	 * @return networks
	**/
    @ApiModelProperty(required = true, value = "An array of networks")
    public List<Network> getNetworks() {
		return networks;
	}

	public void setNetworks(List<Network> networks) {
		this.networks = networks;
	}


	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || NetworksRoot.class != o.getClass()) {
			return false;
		}
		NetworksRoot networksRoot = (NetworksRoot) o;
		// Two roots are equal only when their totals match and their network lists hold equal
		// Network objects in the same order, each compared through Network.equals.
		return Objects.equals(this.total, networksRoot.total) &&
		        Objects.equals(this.networks, networksRoot.networks);
	}

	@Override
	public int hashCode() {
	    return Objects.hash(total, networks);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class NetworksRoot {\n");
		sb.append("    total: ");
		sb.append(toIndentedString(total));
		sb.append("\n");
		sb.append("    networks: ");
		sb.append(toIndentedString(networks));
		sb.append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
// Parcelling part
	public NetworksRoot(Parcel in) {    
		this.total = (Integer)in.readValue(null);
		// Elements are rebuilt with Network's class loader, which lets the Parcel find
		// Network.CREATOR for each parcelled element. A null list is read back as null.
		this.networks= (List<Network>)in.readValue(Network.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
	    return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeValue(total);
		dest.writeValue(networks);
	}
	
	public static final Parcelable.Creator<NetworksRoot> CREATOR = new Parcelable.Creator<NetworksRoot>() {
	    @Override
	    public NetworksRoot createFromParcel(Parcel in ) {
	        return new NetworksRoot(in);
	    }
	
	    @Override
	    public NetworksRoot[] newArray(int size) {
	        return new NetworksRoot[size];
	    }
	};
}
