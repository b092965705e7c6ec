// Part of the backend stand-in: the paths of personal space and personal centre (AppConstants.currentHost: android/..., app/data/..., cig-bin/token).
package standin;

final class PersonalEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
