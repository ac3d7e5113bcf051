// Stand-in for a library's (crash reporter's) per-session user metadata: its file store and the
// user id reference; only what BackgroundTask's last mode uses. No app caller builds one.
package state

class UserMetadata(val store: Any, val userId: Any)
