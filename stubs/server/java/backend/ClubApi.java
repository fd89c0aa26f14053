/*
 * Part of the backend stand-in (see BackendServer): clubs: create, join, members, secretaries.
 * Endpoints of this area:
 * applyJoinClub, auditClub, auditClubMember, cancelClubSecretary, createClub, deleteClub,
 * deleteMember, exitClub, getClubAllMemberById, getClubBaseAvatars, getClubById, getClubMember,
 * getCreateClubIsSubIntegral, getHeClubs, getMyClubs, getNewClubs, getRichClubs, inviteFriend,
 * setClubSecretary, updateClub
 */
package backend;

public final class ClubApi {

    ClubApi(BackendServer s) {
    }
}
