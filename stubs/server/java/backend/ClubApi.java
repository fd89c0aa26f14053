/*
 * Part of the backend stand-in (see BackendServer): clubs: create, join, members, secretaries.
 * Endpoints of this area:
 * applyJoinClub, auditClub, auditClubMember, cancelClubSecretary, createClub, deleteClub,
 * deleteMember, exitClub, getClubAllMemberById, getClubBaseAvatars, getClubById, getClubMember,
 * getCreateClubIsSubIntegral, getHeClubs, getMyClubs, getNewClubs, getRichClubs, inviteFriend,
 * setClubSecretary, updateClub
 */
package backend;

import com.google.gson.JsonObject;

public final class ClubApi {

    ClubApi(BackendServer s) {
        // Whether creating a club costs diamonds (createClubIntegral of the settings).
        s.user("getCreateClubIsSubIntegral", c -> {
            JsonObject json = new JsonObject();
            json.addProperty("isSubIntegral", s.config.getAsJsonObject("getConfig").get("createClubIntegral").getAsDouble() > 0);
            return json;
        });
    }
}
