/*
 * Builds a temporary web-app folder holding templates/hello.html and a mocked ServletContext whose
 * getRealPath("/templates") points at it. It checks that template reads the file and replaces each
 * map key with its value.
 */
package org.velbelor;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.servlet.ServletContext;

import org.junit.Test;

public class TemplateTest {

    @Test
    public void readsTemplatesOfTheWebAppAndSubstitutesTheirArguments() throws Exception {
        Path webapp = Files.createTempDirectory("webapp");
        Files.createDirectory(webapp.resolve("templates"));
        Files.writeString(webapp.resolve("templates/hello.html"), "<p>Hello %NAME%, %WHEN%!</p>");
        ServletContext sc = mock(ServletContext.class);
        when(sc.getRealPath("/templates")).thenReturn(webapp.resolve("templates").toString());
        // template is set up by a static call, so this must come before getTemplate.
        template.onContextCreated(sc);

        HashMap<String, String> map = new HashMap<>();
        map.put("%NAME%", "Ann");
        map.put("%WHEN%", null);
        // The null value of %WHEN% becomes an empty string, leaving "Hello Ann, !".
        assertEquals("<p>Hello Ann, !</p>", template.getTemplate("hello.html", map));
    }
}
