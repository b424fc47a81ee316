/*
 * Response body for getList, holding the returned strings as repeated return elements.
 */
package org.velbelor.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getListResponse", propOrder = {
    "_return"
})
public class GetListResponse {

    @XmlElement(name = "return")
    protected List<String> _return;

    // Creates the list on first use and returns the live list. There is no setter, so callers add
    // to or read from this list directly.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
