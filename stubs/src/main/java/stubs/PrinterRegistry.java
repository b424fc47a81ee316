package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jws.WebService;

import org.velbelor.printerregistry.ws.PrinterInfo;
import org.velbelor.printerregistry.ws.RegistryWS;
import org.velbelor.printerregistry.ws.ReturnMessage;

/**
 * The printer registry, standing in for the real one. Machines are kept in a JSON file: MAC digest
 * to printer info (url, accountName, queueName, password, printerName, extras), null until a
 * person fills it in.
 */
@WebService(endpointInterface = "org.velbelor.printerregistry.ws.RegistryWS", serviceName = "Registry",
        portName = "RegistryWSPort", targetNamespace = "http://ws.PrinterRegistry.velbelor.org/")
public class PrinterRegistry implements RegistryWS {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().setPrettyPrinting().create();

    final Path file;

    PrinterRegistry(Path file) {
        this.file = file;
    }

    @Override
    public synchronized ReturnMessage call(String macDigest) {
        ReturnMessage rm = new ReturnMessage();
        try {
            Map<String, PrinterInfo> machines = GSON.fromJson(Files.readString(file),
                    new TypeToken<LinkedHashMap<String, PrinterInfo>>() { }.getType());
            if (!machines.containsKey(macDigest)) {
                machines.put(macDigest, null);
                Files.writeString(file, GSON.toJson(machines));
                System.out.println("registered: " + macDigest);
                rm.setResponse("Registered");
            } else if (machines.get(macDigest) == null) {
                rm.setResponse("The printer has no settings in the registry yet");
            } else {
                rm.setResponse("OK");
                rm.setPrinterInfo(machines.get(macDigest));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rm;
    }
}
