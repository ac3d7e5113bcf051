// Stand-in for a library's id source (ActionRunner kind 4 hands out a random UUID for it).
package app.ids

interface IdProvider
