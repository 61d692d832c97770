/*
 * A serializable spot record with a name, a description, coordinates, address parts, a type and a
 * validity flag. A spot can be built empty, from an ID, or from a JSONObject whose key names
 * differ from the field names. Setters return the instance so calls can be chained. getPlace joins
 * the city and the country into one display string.
 */
package project.com.krak.model.db;

import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Spot implements Serializable {
    private String id;
    private String mediaID;
    private String addedByID;
    private String name;
    private String description;
    /**
     * Doubles default to 0.0, so a spot given no coordinates reads as latitude 0 and longitude 0
     * rather than as missing.
     */
    private double longitude;
    private double latitude;
    private String city;
    private String country;
    private String type;
    private String streetName;
    private String streetNumber;
    /**
     * False unless setIsValid is called. The JSON constructor never sets it.
     */
    private boolean isValid;

    /**
     * Type strings. Nothing in this class checks that the type field holds one of them.
     */
    public static final transient String PARK_TYPE = "park";
    public static final transient String STREET_TYPE = "street";
    public static final transient String PRIVATE_TYPE = "private";
    public static final transient String SHOP_TYPE = "shop";

    /**
     * Null until setTable is called, and shared by every Spot.
     */
    private static transient MobileServiceTable<Spot> table;

    public Spot(String id) {
        this.id = id;
    }

    public Spot() {

    }

    /**
     * Each key is read only when present, so absent keys leave fields null or 0.0. objectID
     * becomes id, and lng and lat are read from the nested _geoloc object. mediaID, addedByID, the
     * street parts and isValid are not read here. A value that cannot be read as the needed type,
     * such as a _geoloc that is not an object, throws JSONException.
     */
    public Spot(JSONObject obj) throws JSONException {
        if (obj.has("objectID")) id = obj.getString("objectID");
        if (obj.has("type")) type = obj.getString("type");
        if (obj.has("name")) name = obj.getString("name");
        if (obj.has("description")) description = obj.getString("description");
        if (obj.has("_geoloc")) {
            JSONObject jsonObject = obj.getJSONObject("_geoloc");
            if (jsonObject.has("lng")) longitude = jsonObject.getDouble("lng");
            if (jsonObject.has("lat")) latitude = jsonObject.getDouble("lat");
        }
        if (obj.has("city")) city = obj.getString("city");
        if (obj.has("country")) country = obj.getString("country");
    }

    public static MobileServiceTable<Spot> getTable() {
        return table;
    }

    public static void setTable(MobileServiceTable<Spot> table) {
        Spot.table = table;
    }

    public String getAddedByID() {
        return addedByID;
    }

    public Spot setAddedByID(String addedByID) {
        this.addedByID = addedByID;
        return this;
    }

    public String getCity() {
        return city;
    }

    public Spot setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public Spot setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Spot setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getId() {
        return id;
    }

    public Spot setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isValid() {
        return isValid;
    }

    public Spot setIsValid(boolean isValid) {
        this.isValid = isValid;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public Spot setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public Spot setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getMediaID() {
        return mediaID;
    }

    public Spot setMediaID(String mediaID) {
        this.mediaID = mediaID;
        return this;
    }

    public String getName() {
        return name;
    }

    public Spot setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * When both are non-empty the result is "city, country", so city "Porto" and country
     * "Portugal" give "Porto, Portugal". When one is null or empty, the other is returned alone.
     * When neither is set, the result is null.
     */
    public String getPlace() {
        if (country != null && city != null && !country.equals("") && !city.equals(""))
            return city + ", " + country;
        // Past the first test at most one of the two is non-empty, so checking country before city
        // does not change the result.
        if (country != null && !country.equals(""))
            return country;
        if (city != null && !city.equals(""))
            return city;
        return null;
    }

    public String getStreetName() {
        return streetName;
    }

    public Spot setStreetName(String streetName) {
        this.streetName = streetName;
        return this;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public Spot setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
        return this;
    }

    public String getType() {
        return type;
    }

    public Spot setType(String type) {
        this.type = type;
        return this;
    }
}
