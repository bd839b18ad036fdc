// Part of the stand-in server (see StandInServer): the endpoints of the video detail screen and its player.
package standin;

final class DetailEndpoints {
    private DetailEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
