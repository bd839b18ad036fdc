// Part of the stand-in server (see StandInServer): the endpoints of the history and collection lists and the category (type) pages.
package standin;

final class ListEndpoints {
    private ListEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
