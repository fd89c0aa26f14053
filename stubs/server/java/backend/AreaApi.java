/*
 * Part of the backend stand-in (see BackendServer): the province, city and area list of the
 * area picker, served from the data file areas.json beside the settings file.
 * Endpoints of this area: getCityList
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class AreaApi {
    /** The provinces, each {name, city: [{name, area: [{name}]}]}. */
    public final JsonArray provinces;

    AreaApi(BackendServer s) throws IOException {
        Path config = Paths.get(System.getProperty("lorvoro.server.config", "stubs/server/config.json"));
        Path file = config.resolveSibling("areas.json");
        provinces = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
        s.open("getCityList", c -> provinces);
    }
}
