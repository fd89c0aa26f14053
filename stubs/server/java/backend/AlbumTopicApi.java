/*
 * Part of the backend stand-in (see BackendServer): paid photo albums (ui/album), subscriptions and topic opinions (ui/topic).
 * Endpoints of this area:
 * cancelSubscibe, commentTopic, deleteTopicTake, getAlikeTopicUsers, getMirrorById, getMirrors,
 * getMySubscibeBonus, getMySubscibeList, getMySubscibeMirrors, getRandomTopic, getTopicTypes,
 * getUserDetailTakeTopicRecord, getUserTakeTopic, getUserTakeTopicComments, getUserTakeTopicDetail,
 * getUserTakeTopicRecord, releaseMirror, subscibeMirror, supportTopicTake, takeTopic
 */
package backend;

public final class AlbumTopicApi {

    AlbumTopicApi(BackendServer s) {
    }
}
