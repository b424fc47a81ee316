/*
 * JAXB registry for the printer registry messages. The plain factory methods create the four bean
 * types, and the two JAXBElement factories pair a request or response bean with its qualified
 * element name so it can be marshalled or unmarshalled as a top-level element.
 */
package org.velbelor.printerregistry.ws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _CallResponse_QNAME = new QName("http://ws.PrinterRegistry.velbelor.org/", "callResponse");
    private final static QName _Call_QNAME = new QName("http://ws.PrinterRegistry.velbelor.org/", "call");

    public ObjectFactory() {
    }

    public Call createCall() {
        return new Call();
    }

    public CallResponse createCallResponse() {
        return new CallResponse();
    }

    public PrinterInfo createPrinterInfo() {
        return new PrinterInfo();
    }

    public ReturnMessage createReturnMessage() {
        return new ReturnMessage();
    }

    /**
     * A null scope declares this as a global element, not one local to another type.
     */
    @XmlElementDecl(namespace = "http://ws.PrinterRegistry.velbelor.org/", name = "callResponse")
    public JAXBElement<CallResponse> createCallResponse(CallResponse value) {
        return new JAXBElement<CallResponse>(_CallResponse_QNAME, CallResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.PrinterRegistry.velbelor.org/", name = "call")
    public JAXBElement<Call> createCall(Call value) {
        return new JAXBElement<Call>(_Call_QNAME, Call.class, null, value);
    }

}
