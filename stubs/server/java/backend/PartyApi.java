/*
 * Part of the backend stand-in (see BackendServer): parties (ui/party).
 * Endpoints of this area:
 * auditReportMember, cacelMyActivity, getActivityList, getActivityParticulars, getMyActivity,
 * publishActivity, reportConfirmPresence, reportSignOut, starterConfirmPresence, updateActivity,
 * updateApplyActivityArriveTime, userApplyActivity, userExitActivity
 */
package backend;

public final class PartyApi {

    PartyApi(BackendServer s) {
    }
}
