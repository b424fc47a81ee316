package org.velbelor.printerregistry.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "callResponse", propOrder = {
    "_return"
})
public class CallResponse {

    // The element is named return on the wire; the field only has a leading underscore because
    // return is a reserved word in Java.
    @XmlElement(name = "return")
    protected ReturnMessage _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ReturnMessage }
     *     
     */
    public ReturnMessage getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReturnMessage }
     *     
     */
    public void setReturn(ReturnMessage value) {
        this._return = value;
    }

}
