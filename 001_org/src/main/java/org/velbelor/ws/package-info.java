/**
 * Assigns the printer service namespace to this package's XML types and root elements.
 */
@XmlSchema(namespace = "http://ws.velbelor.org/")
package org.velbelor.ws;

import javax.xml.bind.annotation.XmlSchema;
