/*
 * Part of the backend stand-in (see BackendServer): moments (ui/circle): posts, comments, likes, reports.
 * Endpoints of this area:
 * commentMoment, getMomonetComments, getMomontById, getMomonts, getMyMomonts, getUserMomonts,
 * releaseMoment, removeMoment, reportMoment, supportMoment
 */
package backend;

public final class CircleApi {

    CircleApi(BackendServer s) {
    }
}
