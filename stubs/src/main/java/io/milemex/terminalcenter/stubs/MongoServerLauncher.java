/*
 * Stand-in for a MongoDB server, which no package here serves: runs mongo-java-server's in-memory
 * backend on 127.0.0.1 at the given port (default 27017) until the process is stopped.
 */
package io.milemex.terminalcenter.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public final class MongoServerLauncher {

    private MongoServerLauncher() {
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        System.out.println("MongoDB stand-in listening on mongodb://127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
