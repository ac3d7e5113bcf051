/*
 * Four constants, A to D, with ordinals 0 to 3.
 */
package state

enum class AppSection { A, B, C, D }
