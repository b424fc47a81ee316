/*
 * Request body for the registry's call operation; JAXB reads and writes its single digest string
 * through the field, not the accessors.
 */
package org.velbelor.printerregistry.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "call", propOrder = {
    "macDigest"
})
public class Call {

    // The XML element is spelled MACDigest, unlike the Java field name.
    @XmlElement(name = "MACDigest")
    protected String macDigest;

    public String getMACDigest() {
        return macDigest;
    }

    public void setMACDigest(String value) {
        this.macDigest = value;
    }

}
