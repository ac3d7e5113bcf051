// Stand-in for a library's marker of objects that receive dispatched callbacks (no members).
package dispatch

interface DispatchTarget
