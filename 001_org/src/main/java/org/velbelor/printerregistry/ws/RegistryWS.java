/*
 * Service endpoint interface for the registry. Its single call operation sends a MAC digest and
 * receives a ReturnMessage holding a response string and printer details. The wrapper annotations
 * tie the operation to the Call and CallResponse beans, and the Action URIs give the addressing
 * action for the request and the response.
 */
package org.velbelor.printerregistry.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "RegistryWS", targetNamespace = "http://ws.PrinterRegistry.velbelor.org/")
@XmlSeeAlso({
    ObjectFactory.class
})
public interface RegistryWS {

    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "call", targetNamespace = "http://ws.PrinterRegistry.velbelor.org/", className = "org.velbelor.printerregistry.ws.Call")
    @ResponseWrapper(localName = "callResponse", targetNamespace = "http://ws.PrinterRegistry.velbelor.org/", className = "org.velbelor.printerregistry.ws.CallResponse")
    @Action(input = "http://ws.PrinterRegistry.velbelor.org/RegistryWS/callRequest", output = "http://ws.PrinterRegistry.velbelor.org/RegistryWS/callResponse")
    public ReturnMessage call(
        @WebParam(name = "MACDigest", targetNamespace = "")
        String macDigest);

}
