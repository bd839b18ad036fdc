// Part of the stand-in server (see StandInServer): the endpoints of the main screen (navigation tabs, recommend rows, version, notice).
package standin;

final class MainEndpoints {
    private MainEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
