/*
 * A plain mutable record of one ROM's file and catalogue details, filled in field by field.
 */
package com.games;

public class RomInfo {
    public String romFileName;
    public String shortname;
    public String manufacturer;
    public String fullname;
    public String system;
    public String released;
    public int INDEX;
}
