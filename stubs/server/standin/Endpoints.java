// Part of the backend stand-in: the table that maps each path the app calls to what it does.
package standin;

import static standin.StandInServer.Api.LEGACY;
import static standin.StandInServer.Api.MEMBER;
import static standin.StandInServer.Api.RAW;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Endpoints {

    static void register(StandInServer server) {
        Store store = server.store;
        MerchantEndpoints.register(server);
        GoodsEndpoints.register(server);
        AccountEndpoints.register(server);
        MallEndpoints.register(server);
        CommunityEndpoints.register(server);
        ClassroomEndpoints.register(server);
        ExpertEndpoints.register(server);
        PersonalEndpoints.register(server);
        CommunityEndpoints.shared(server);

        // the app's version record for appId and appType; its file is served below
        server.open(LEGACY, "app/2/version", r -> {
            Map<String, Object> version = new LinkedHashMap<>(store.first("versions", "appId", "2", "appType", r.param("appType")));
            version.put("appUrl", server.url() + "download/" + version.get("file"));
            return version;
        });
        server.open(RAW, "download/", r -> {
            Map<String, Object> version = store.first("versions", "file", r.tail());
            if (version == null) throw new StandInServer.Failure("404", "no such file");
            return new StandInServer.Bytes("application/vnd.android.package-archive",
                    String.valueOf(version.get("content")).getBytes(StandardCharsets.UTF_8));
        });
        server.open(RAW, "wap/shopcenter.html", r -> new StandInServer.Bytes("text/html; charset=utf-8",
                "<html><body>shop centre</body></html>".getBytes(StandardCharsets.UTF_8)));

        // community home: the sections, each from its own table
        server.open(MEMBER, "gambitHomePage/getHomePage", r -> {
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("advertConfigList", store.table("adverts"));
            home.put("homePageMenuList", store.table("menus"));
            home.put("homePageExpertList", store.table("experts"));
            home.put("activityList", store.table("activities"));
            home.put("homePageClassroomList", store.table("classrooms"));
            home.put("homePageTopicList", store.table("topics"));
            home.put("homePageKnowledgeVO", last(store.table("knowledge")));
            home.put("homePageQuestionAnswerVO", last(store.table("questions")));
            return home;
        });
        server.open(MEMBER, "gambitHomePage/getGambitList", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gambitList", Store.page(store.table("gambits"), r.number("pageNum", 1), r.number("pageSize", 10)));
            return data;
        });
    }

    private static Object last(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
