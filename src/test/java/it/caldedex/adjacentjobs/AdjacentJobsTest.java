package it.caldedex.adjacentjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.*;
import org.junit.jupiter.api.Test;

class AdjacentJobsTest {
    private static final String STARTED = "[main] INFO adjacentjobs - Adjacent Jobs initialized\n";

    private static String run(String script) throws Exception {
        Path world = Files.writeString(Files.createTempFile("world", ".txt"), script);
        String out = new String(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.Launcher", world.toString()).redirectErrorStream(true).start().getInputStream().readAllBytes());
        return out.substring(out.indexOf(STARTED) + STARTED.length());
    }

    @Test
    void modStartsBeforeTheServer() throws Exception {
        assertEquals("villager 0 at 0 64 0 facing north: none, no job site\n", run("villager 0 64 0 north\ntick 1"));
    }

    @Test
    void villagerTakesTheWorkstationBesideItOnceAndKeepsIt() throws Exception {
        assertEquals("""
                particles happy_villager 5 at 1.5 65.0 0.5
                villager 0 at 0 64 0 facing east: librarian, job site 1 64 0
                villager 0 at 0 64 0 facing east: librarian, job site 1 64 0
                """, run("poi 1 64 0 lectern\nvillager 0 64 0 north\ntick 2\npoi 0 64 -1 composter\ntick 1"));
    }

    @Test
    void sidesThatAreNotItsOwnArePassedOver() throws Exception {
        assertEquals("""
                villager 0 at 0 64 0 facing south: farmer, job site 0 64 1
                villager 1 at -1 64 -1 facing east: librarian, job site 0 64 -1
                villager 2 at 1 64 -1 facing south: none, no job site
                """, run("poi 0 64 -1 lectern\npoi 1 64 0 bell\npoi 0 64 1 composter\nvillager 0 64 0 north\n"
                + "villager -1 64 -1 north\nvillager 1 64 -1 south\ntick 1").replaceAll("particles.*\n", ""));
    }

    @Test
    void heldWorkstationIsTakenOnceItsHolderMovesOn() throws Exception {
        assertEquals("""
                villager 0 at 0 64 0 facing east: librarian, job site 1 64 0
                villager 1 at 2 64 0 facing north: none, no job site
                villager 0 at 0 64 4 facing south: farmer, job site 0 64 5
                villager 1 at 2 64 0 facing west: librarian, job site 1 64 0
                """, run("poi 1 64 0 lectern\nvillager 0 64 0 south\nvillager 2 64 0 north\ntick 1\npoi 0 64 5 composter\ntp 0 0 64 4\ntick 1")
                .replaceAll("particles.*\n", ""));
    }
}
