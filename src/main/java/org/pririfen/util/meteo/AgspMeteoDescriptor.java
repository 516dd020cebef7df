/*
 * Holds the header fields of a data file and converts them both ways. feedByStringLine takes one
 * "key:::value" line at a time and stores the value in the field whose key the line contains;
 * getHeader writes all fields back as "#  key:::value" lines between two star border lines, each
 * ending in CRLF. The boolean result lets a caller stop reading at a star line. Fields start as
 * empty strings, so getHeader prints null only if a setter was given null.
 */
package org.pririfen.util.meteo;

public class AgspMeteoDescriptor {

    private String name = "";
    private String dataType = "";
    private String proprio = "";
    private String gateway = "";
    private String serialNumber = "";
    private String longitude = "";
    private String latitude = "";
    private String internalId = "";

    public AgspMeteoDescriptor() {
    }

    /**
     * update this descriptor
     * @param myLine current line
     * @return a boolean set a true whenever current line is the end of header
     */
    public boolean feedByStringLine(String myLine) {
        boolean returnv = false;
        String param = myLine;
        // A line without ":::" keeps this value and uses the whole line as param, so a line that
        // still contains a key sets that field to "UNDEFINED".
        String value = "UNDEFINED";
        if (myLine.contains(":::")) {
            // Limit -1 keeps a trailing empty part, so "#  Nom:::" gives value ""; only the text
            // between the first and second ":::" is kept. Example: "#  Nom:::Site A" gives param
            // "#  Nom" and value "Site A".
            value = myLine.split(":::", -1)[1];
            param = myLine.split(":::")[0];
        }

        // A separate if, outside the chain below, so a line containing "Nom" is still tested
        // against the other keys.
        if (param.contains("Nom")) {
            setName(value);
        }
        // getHeader writes "Type:::Data " before dataType, so feeding its output back turns a
        // dataType of "Temp" into "Data Temp".
        if (param.contains("Type")) {
            setDataType(value);
        } else if (param.contains("Passerelle de")) {
            setProprio(value);
        } else if (param.contains("Passerelle")) {
            setGateway(value);
        } else if (param.contains("Numero de serie")) {
            setSerialNumber(value);
        } else if (param.contains("Longitude")) {
            setLongitude(value);
        } else if (param.contains("Latitude")) {
            setLatitude(value);
        } else if (param.contains("Id interne")) {
            setInternalId(value);
        } else if (param.contains("*****")) {
            returnv = true;
        }
        return returnv;
    }

    /**
     * Each line uses a key that feedByStringLine recognises, so this output can be read back line
     * by line.
     */
    public String getHeader() {
        StringBuffer tmp = new StringBuffer("");
        tmp.append("# ***********************************************************************\r\n");
        tmp.append("#  Nom:::" + getName() + "\r\n");
        tmp.append("#  Type:::Data " + getDataType() + "\r\n");
        tmp.append("#  Passerelle de:::" + getProprio() + "\r\n");
        tmp.append("#  Passerelle:::" + getGateway() + "\r\n");
        tmp.append("#  Numero de serie:::" + getSerialNumber() + "\r\n");
        tmp.append("#  Longitude:::" + getLongitude() + "\r\n");
        tmp.append("#  Latitude:::" + getLatitude() + "\r\n");
        tmp.append("#  Id interne:::" + getInternalId() + "\r\n");
        tmp.append("# ***********************************************************************\r\n");
        return tmp.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getProprio() {
        return proprio;
    }

    public void setProprio(String proprio) {
        this.proprio = proprio;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public String toString() {
        return getHeader();
    }
}
