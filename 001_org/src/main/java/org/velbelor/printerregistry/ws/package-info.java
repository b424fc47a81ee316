/**
 * Assigns the registry namespace to this package's XML types and root elements.
 */
@XmlSchema(namespace = "http://ws.PrinterRegistry.velbelor.org/")
package org.velbelor.printerregistry.ws;

import javax.xml.bind.annotation.XmlSchema;
