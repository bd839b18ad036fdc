// Part of the stand-in server (see StandInServer): the endpoints of the search screen.
package standin;

final class SearchEndpoints {
    private SearchEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
