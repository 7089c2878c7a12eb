/*
 * Plain holder for LocalNow host settings; each field starts as an empty string or an empty list,
 * so nothing reads null unless a value is assigned.
 */
package localnow.api;

import java.util.ArrayList;
import java.util.List;

public class HostDataModel {
    public String api_key = "";
    public String app_id = "";
    public List<String> offers = new ArrayList<>(0);
    public String name = "";
    public String title = "";
    public String description = "";
    public String thumbnail_id = "";
    public String thumbnail_format = "";
    public String program_title = "";
    public String program_description = "";
    public String host="";
}
