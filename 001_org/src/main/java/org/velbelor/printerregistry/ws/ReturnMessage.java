/*
 * Result of the registry call: a response string followed by a PrinterInfo, either of which stays
 * null when unset, marshalled in that order by field access.
 */
package org.velbelor.printerregistry.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "returnMessage", propOrder = {
    "response",
    "printerInfo"
})
public class ReturnMessage {

    protected String response;
    // Nested bean, mapped as a child element of the printerInfo type.
    protected PrinterInfo printerInfo;

    public String getResponse() {
        return response;
    }

    public void setResponse(String value) {
        this.response = value;
    }

    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    public void setPrinterInfo(PrinterInfo value) {
        this.printerInfo = value;
    }

}
