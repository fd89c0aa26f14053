/*
 * Part of the backend stand-in (see BackendServer): journeys (ui/journey) and bounty tasks (ui/task).
 * Endpoints of this area:
 * accomplishTask, cancelMyTask, getHeTaskList, getJourneys, getMyPublishTaskList, getMyTaskList,
 * getTaskList, releaseJourneys, releaseTask, submitTaskComplaint, updateTask
 */
package backend;

public final class JourneyTaskApi {

    JourneyTaskApi(BackendServer s) {
    }
}
