/*
 * Declares the state of an open Activity built on BaseActivity: several hundred public properties
 * holding AnimatorSet objects, Task<Keyframe> values, zero-argument lambdas and Line, Box and
 * Circle shapes, plus shape and animator lists, integer counters and colour values looked up from
 * resources. The class has no methods of its own, so every assignment, every animator start and
 * every call of a stored lambda comes from subclasses or other code holding the instance. The only
 * order the class itself imposes is Kotlin's: property initializers run top to bottom while the
 * instance is constructed, which is when the colour lookups happen and the lists are created
 * empty. Everything else starts null, false, zero, minus one or unassigned until outside code
 * fills it.
 */
package com.solritra.ui.taxsplit.newsplit

import android.animation.Animator
import android.animation.AnimatorSet
import com.solritra.R
import com.solritra.ui.base.BaseActivity
import extensions.resColor
import java.util.ArrayList
import qd.Keyframe
import ub.AppConfig
import vc.Box
import vc.Circle
import vc.Line
import wc.ActivityComponent
import zd.Task

/**
 * Every property here is public, so any class can read it at any time, and all but animators are
 * `var`s that it can replace. The first ones, up to animatorq3, are nullable and start at null,
 * false or 0; the later ones are lateinit or start at a given value. Kotlin will not smart-cast a
 * mutable class property after a null check, so readers of a nullable one must copy it to a local
 * `val` or use `?.let` before calling into it.
 */
open class SplitNewDeclarationActivity : BaseActivity() {
    /**
     * AnimatorSet extends Animator, so any of these sets can also be put into the animators list
     * further down. A set held in a field stays reachable, with its child animators and listeners,
     * for as long as this activity instance does.
     */
    var animatorub: AnimatorSet? = null
    var animatorwc: AnimatorSet? = null
    var animatorzd: AnimatorSet? = null
    /**
     * From here to animatorq3 the fields fall into groups named by the letter after the type
     * prefix. Groups A through Q open with a Line and a Box, R opens with a Circle, a Line and a
     * Box, S through k open with a Circle and a Line, and l through q open with a Circle and a
     * Box. The Task<Keyframe> and AnimatorSet fields after those shapes vary in number and order
     * from group to group, so code that walks the fields by name has to be checked group by group.
     */
    var lineA1: Line? = null
    var boxA2: Box? = null
    /**
     * A nullable Task<Keyframe> field like this one can be set back to null. The lateinit
     * Task<Keyframe> fields further down cannot, because lateinit forbids nullable types and has
     * no way to return a property to the unassigned state.
     */
    var taskA3: Task<Keyframe>? = null
    var animatorA4: AnimatorSet? = null
    var taskA5: Task<Keyframe>? = null
    var animatorA6: AnimatorSet? = null
    var animatorA7: AnimatorSet? = null
    var animatorA8: AnimatorSet? = null
    var animatorA9: AnimatorSet? = null
    var animatorAa: AnimatorSet? = null
    var animatorAb: AnimatorSet? = null
    var taskAc: Task<Keyframe>? = null
    var animatorAd: AnimatorSet? = null
    var taskAe: Task<Keyframe>? = null
    var animatorAf: AnimatorSet? = null
    /**
     * Group B repeats group A's opening Line and Box. After that the two groups differ: group B
     * holds more Task<Keyframe> fields and fewer AnimatorSet fields, so positions within a group
     * do not line up across groups.
     */
    var lineB1: Line? = null
    var boxB2: Box? = null
    var taskB3: Task<Keyframe>? = null
    var animatorB4: AnimatorSet? = null
    var taskB5: Task<Keyframe>? = null
    var animatorB6: AnimatorSet? = null
    var animatorB7: AnimatorSet? = null
    var taskB8: Task<Keyframe>? = null
    var taskB9: Task<Keyframe>? = null
    var taskBa: Task<Keyframe>? = null
    var animatorBb: AnimatorSet? = null
    var taskBc: Task<Keyframe>? = null
    var animatorBd: AnimatorSet? = null
    var taskBe: Task<Keyframe>? = null
    var taskBf: Task<Keyframe>? = null
    var lineC1: Line? = null
    var boxC2: Box? = null
    var taskC3: Task<Keyframe>? = null
    var taskC4: Task<Keyframe>? = null
    var taskC5: Task<Keyframe>? = null
    var animatorC6: AnimatorSet? = null
    var taskC7: Task<Keyframe>? = null
    var taskC8: Task<Keyframe>? = null
    var taskC9: Task<Keyframe>? = null
    var taskCa: Task<Keyframe>? = null
    var animatorCb: AnimatorSet? = null
    var taskCc: Task<Keyframe>? = null
    var animatorCd: AnimatorSet? = null
    var taskCe: Task<Keyframe>? = null
    var taskCf: Task<Keyframe>? = null
    var lineD1: Line? = null
    var boxD2: Box? = null
    var taskD3: Task<Keyframe>? = null
    var taskD4: Task<Keyframe>? = null
    var animatorD5: AnimatorSet? = null
    var animatorD6: AnimatorSet? = null
    var taskD7: Task<Keyframe>? = null
    var animatorD8: AnimatorSet? = null
    var animatorD9: AnimatorSet? = null
    var animatorDa: AnimatorSet? = null
    var taskDb: Task<Keyframe>? = null
    var animatorDc: AnimatorSet? = null
    var taskDd: Task<Keyframe>? = null
    var animatorDe: AnimatorSet? = null
    var taskDf: Task<Keyframe>? = null
    var lineE1: Line? = null
    var boxE2: Box? = null
    var taskE3: Task<Keyframe>? = null
    var taskE4: Task<Keyframe>? = null
    var animatorE5: AnimatorSet? = null
    var animatorE6: AnimatorSet? = null
    var taskE7: Task<Keyframe>? = null
    var animatorE8: AnimatorSet? = null
    var animatorE9: AnimatorSet? = null
    var animatorEa: AnimatorSet? = null
    var taskEb: Task<Keyframe>? = null
    var animatorEc: AnimatorSet? = null
    var taskEd: Task<Keyframe>? = null
    var animatorEe: AnimatorSet? = null
    var animatorEf: AnimatorSet? = null
    var lineF1: Line? = null
    var boxF2: Box? = null
    var taskF3: Task<Keyframe>? = null
    var animatorF4: AnimatorSet? = null
    var animatorF5: AnimatorSet? = null
    var animatorF6: AnimatorSet? = null
    var animatorF7: AnimatorSet? = null
    var taskF8: Task<Keyframe>? = null
    var taskF9: Task<Keyframe>? = null
    var taskFa: Task<Keyframe>? = null
    var taskFb: Task<Keyframe>? = null
    var animatorFc: AnimatorSet? = null
    var taskFd: Task<Keyframe>? = null
    var animatorFe: AnimatorSet? = null
    var animatorFf: AnimatorSet? = null
    var lineG1: Line? = null
    var boxG2: Box? = null
    var taskG3: Task<Keyframe>? = null
    var animatorG4: AnimatorSet? = null
    var taskG5: Task<Keyframe>? = null
    var animatorG6: AnimatorSet? = null
    var animatorG7: AnimatorSet? = null
    var taskG8: Task<Keyframe>? = null
    var taskG9: Task<Keyframe>? = null
    var taskGa: Task<Keyframe>? = null
    var taskGb: Task<Keyframe>? = null
    var animatorGc: AnimatorSet? = null
    var taskGd: Task<Keyframe>? = null
    var animatorGe: AnimatorSet? = null
    var animatorGf: AnimatorSet? = null
    var lineH1: Line? = null
    var boxH2: Box? = null
    var taskH3: Task<Keyframe>? = null
    var animatorH4: AnimatorSet? = null
    var taskH5: Task<Keyframe>? = null
    var animatorH6: AnimatorSet? = null
    var animatorH7: AnimatorSet? = null
    var animatorH8: AnimatorSet? = null
    var animatorH9: AnimatorSet? = null
    var animatorHa: AnimatorSet? = null
    var animatorHb: AnimatorSet? = null
    var taskHc: Task<Keyframe>? = null
    var animatorHd: AnimatorSet? = null
    var taskHe: Task<Keyframe>? = null
    var taskHf: Task<Keyframe>? = null
    var lineI1: Line? = null
    var boxI2: Box? = null
    var taskI3: Task<Keyframe>? = null
    var animatorI4: AnimatorSet? = null
    var taskI5: Task<Keyframe>? = null
    var animatorI6: AnimatorSet? = null
    var taskI7: Task<Keyframe>? = null
    var animatorI8: AnimatorSet? = null
    var animatorI9: AnimatorSet? = null
    var animatorIa: AnimatorSet? = null
    var animatorIb: AnimatorSet? = null
    var taskIc: Task<Keyframe>? = null
    var animatorId: AnimatorSet? = null
    var taskIe: Task<Keyframe>? = null
    var taskIf: Task<Keyframe>? = null
    var lineJ1: Line? = null
    var boxJ2: Box? = null
    var taskJ3: Task<Keyframe>? = null
    var taskJ4: Task<Keyframe>? = null
    var animatorJ5: AnimatorSet? = null
    var animatorJ6: AnimatorSet? = null
    var taskJ7: Task<Keyframe>? = null
    var taskJ8: Task<Keyframe>? = null
    var taskJ9: Task<Keyframe>? = null
    var taskJa: Task<Keyframe>? = null
    var animatorJb: AnimatorSet? = null
    var taskJc: Task<Keyframe>? = null
    var animatorJd: AnimatorSet? = null
    var taskJe: Task<Keyframe>? = null
    var taskJf: Task<Keyframe>? = null
    var lineK1: Line? = null
    var boxK2: Box? = null
    var taskK3: Task<Keyframe>? = null
    var taskK4: Task<Keyframe>? = null
    var animatorK5: AnimatorSet? = null
    var taskK6: Task<Keyframe>? = null
    var taskK7: Task<Keyframe>? = null
    var taskK8: Task<Keyframe>? = null
    var taskK9: Task<Keyframe>? = null
    var taskKa: Task<Keyframe>? = null
    var animatorKb: AnimatorSet? = null
    var taskKc: Task<Keyframe>? = null
    var animatorKd: AnimatorSet? = null
    var taskKe: Task<Keyframe>? = null
    var animatorKf: AnimatorSet? = null
    var lineL1: Line? = null
    var boxL2: Box? = null
    var animatorL3: AnimatorSet? = null
    var taskL4: Task<Keyframe>? = null
    var animatorL5: AnimatorSet? = null
    var taskL6: Task<Keyframe>? = null
    var animatorL7: AnimatorSet? = null
    var animatorL8: AnimatorSet? = null
    var animatorL9: AnimatorSet? = null
    var animatorLa: AnimatorSet? = null
    var taskLb: Task<Keyframe>? = null
    var animatorLc: AnimatorSet? = null
    var taskLd: Task<Keyframe>? = null
    var animatorLe: AnimatorSet? = null
    var animatorLf: AnimatorSet? = null
    var lineM1: Line? = null
    var boxM2: Box? = null
    var animatorM3: AnimatorSet? = null
    var taskM4: Task<Keyframe>? = null
    var animatorM5: AnimatorSet? = null
    var taskM6: Task<Keyframe>? = null
    var animatorM7: AnimatorSet? = null
    var animatorM8: AnimatorSet? = null
    var animatorM9: AnimatorSet? = null
    var animatorMa: AnimatorSet? = null
    var taskMb: Task<Keyframe>? = null
    var animatorMc: AnimatorSet? = null
    var taskMd: Task<Keyframe>? = null
    var animatorMe: AnimatorSet? = null
    var animatorMf: AnimatorSet? = null
    var lineN1: Line? = null
    var boxN2: Box? = null
    var animatorN3: AnimatorSet? = null
    var animatorN4: AnimatorSet? = null
    var taskN5: Task<Keyframe>? = null
    var taskN6: Task<Keyframe>? = null
    var animatorN7: AnimatorSet? = null
    var taskN8: Task<Keyframe>? = null
    var taskN9: Task<Keyframe>? = null
    var taskNa: Task<Keyframe>? = null
    var taskNb: Task<Keyframe>? = null
    var animatorNc: AnimatorSet? = null
    var taskNd: Task<Keyframe>? = null
    var animatorNe: AnimatorSet? = null
    var taskNf: Task<Keyframe>? = null
    var lineO1: Line? = null
    var boxO2: Box? = null
    var animatorO3: AnimatorSet? = null
    var animatorO4: AnimatorSet? = null
    var taskO5: Task<Keyframe>? = null
    var taskO6: Task<Keyframe>? = null
    var taskO7: Task<Keyframe>? = null
    var taskO8: Task<Keyframe>? = null
    var taskO9: Task<Keyframe>? = null
    var taskOa: Task<Keyframe>? = null
    var taskOb: Task<Keyframe>? = null
    var animatorOc: AnimatorSet? = null
    var taskOd: Task<Keyframe>? = null
    var animatorOe: AnimatorSet? = null
    var taskOf: Task<Keyframe>? = null
    var lineP1: Line? = null
    var boxP2: Box? = null
    var animatorP3: AnimatorSet? = null
    var animatorP4: AnimatorSet? = null
    var taskP5: Task<Keyframe>? = null
    var taskP6: Task<Keyframe>? = null
    var taskP7: Task<Keyframe>? = null
    var animatorP8: AnimatorSet? = null
    var animatorP9: AnimatorSet? = null
    var animatorPa: AnimatorSet? = null
    var animatorPb: AnimatorSet? = null
    var taskPc: Task<Keyframe>? = null
    var animatorPd: AnimatorSet? = null
    var taskPe: Task<Keyframe>? = null
    var taskPf: Task<Keyframe>? = null
    var lineQ1: Line? = null
    var boxQ2: Box? = null
    var animatorQ3: AnimatorSet? = null
    var taskQ4: Task<Keyframe>? = null
    var taskQ5: Task<Keyframe>? = null
    var taskQ6: Task<Keyframe>? = null
    var taskQ7: Task<Keyframe>? = null
    var animatorQ8: AnimatorSet? = null
    var animatorQ9: AnimatorSet? = null
    var animatorQa: AnimatorSet? = null
    var animatorQb: AnimatorSet? = null
    var taskQc: Task<Keyframe>? = null
    var animatorQd: AnimatorSet? = null
    var taskQe: Task<Keyframe>? = null
    var animatorQf: AnimatorSet? = null
    /**
     * This is the first Circle in the nullable block. From group R onward each group opens with a
     * Circle in the 0 or 1 slot. Group R still carries a Line and a Box after its Circle; later
     * groups keep only one of the two.
     */
    var circleR0: Circle? = null
    var lineR1: Line? = null
    var boxR2: Box? = null
    var animatorR3: AnimatorSet? = null
    var taskR4: Task<Keyframe>? = null
    var animatorR5: AnimatorSet? = null
    var taskR6: Task<Keyframe>? = null
    var animatorR7: AnimatorSet? = null
    var taskR8: Task<Keyframe>? = null
    var taskR9: Task<Keyframe>? = null
    var taskRa: Task<Keyframe>? = null
    var animatorRb: AnimatorSet? = null
    var taskRc: Task<Keyframe>? = null
    var animatorRd: AnimatorSet? = null
    var taskRe: Task<Keyframe>? = null
    var animatorRf: AnimatorSet? = null
    var circleS0: Circle? = null
    /**
     * Group S has no Box after its Line, and neither do the groups that follow it up to k. Code
     * that expects a box field in every group will find no such name here.
     */
    var lineS1: Line? = null
    var animatorS2: AnimatorSet? = null
    var animatorS3: AnimatorSet? = null
    var taskS4: Task<Keyframe>? = null
    var animatorS5: AnimatorSet? = null
    var taskS6: Task<Keyframe>? = null
    var animatorS7: AnimatorSet? = null
    var taskS8: Task<Keyframe>? = null
    var taskS9: Task<Keyframe>? = null
    var taskSa: Task<Keyframe>? = null
    var animatorSb: AnimatorSet? = null
    var taskSc: Task<Keyframe>? = null
    var animatorSd: AnimatorSet? = null
    var taskSe: Task<Keyframe>? = null
    var taskSf: Task<Keyframe>? = null
    var circleT0: Circle? = null
    var lineT1: Line? = null
    var taskT2: Task<Keyframe>? = null
    var animatorT3: AnimatorSet? = null
    var animatorT4: AnimatorSet? = null
    var animatorT5: AnimatorSet? = null
    var taskT6: Task<Keyframe>? = null
    var taskT7: Task<Keyframe>? = null
    var animatorT8: AnimatorSet? = null
    var animatorT9: AnimatorSet? = null
    var animatorTa: AnimatorSet? = null
    var taskTb: Task<Keyframe>? = null
    var animatorTc: AnimatorSet? = null
    var taskTd: Task<Keyframe>? = null
    var animatorTe: AnimatorSet? = null
    var taskTf: Task<Keyframe>? = null
    var circleU0: Circle? = null
    var lineU1: Line? = null
    var taskU2: Task<Keyframe>? = null
    var taskU3: Task<Keyframe>? = null
    var animatorU4: AnimatorSet? = null
    var taskU5: Task<Keyframe>? = null
    var taskU6: Task<Keyframe>? = null
    var taskU7: Task<Keyframe>? = null
    var animatorU8: AnimatorSet? = null
    var animatorU9: AnimatorSet? = null
    var animatorUa: AnimatorSet? = null
    var taskUb: Task<Keyframe>? = null
    var animatorUc: AnimatorSet? = null
    var taskUd: Task<Keyframe>? = null
    var animatorUe: AnimatorSet? = null
    var circleV0: Circle? = null
    var lineV1: Line? = null
    var animatorV2: AnimatorSet? = null
    var taskV3: Task<Keyframe>? = null
    var animatorV4: AnimatorSet? = null
    var taskV5: Task<Keyframe>? = null
    var animatorV6: AnimatorSet? = null
    var animatorV7: AnimatorSet? = null
    var taskV8: Task<Keyframe>? = null
    var taskV9: Task<Keyframe>? = null
    var taskVa: Task<Keyframe>? = null
    var taskVb: Task<Keyframe>? = null
    var animatorVc: AnimatorSet? = null
    var taskVd: Task<Keyframe>? = null
    var animatorVe: AnimatorSet? = null
    var circleW0: Circle? = null
    var lineW1: Line? = null
    var animatorW2: AnimatorSet? = null
    var taskW3: Task<Keyframe>? = null
    var animatorW4: AnimatorSet? = null
    var taskW5: Task<Keyframe>? = null
    var animatorW6: AnimatorSet? = null
    var taskW7: Task<Keyframe>? = null
    var taskW8: Task<Keyframe>? = null
    var taskW9: Task<Keyframe>? = null
    var taskWa: Task<Keyframe>? = null
    var taskWb: Task<Keyframe>? = null
    var animatorWc: AnimatorSet? = null
    var taskWd: Task<Keyframe>? = null
    var animatorWe: AnimatorSet? = null
    var circleX0: Circle? = null
    var lineX1: Line? = null
    var animatorX2: AnimatorSet? = null
    var taskX3: Task<Keyframe>? = null
    var taskX4: Task<Keyframe>? = null
    var animatorX5: AnimatorSet? = null
    var animatorX6: AnimatorSet? = null
    var animatorX7: AnimatorSet? = null
    var animatorX8: AnimatorSet? = null
    var animatorX9: AnimatorSet? = null
    var animatorXa: AnimatorSet? = null
    var animatorXb: AnimatorSet? = null
    var taskXc: Task<Keyframe>? = null
    var animatorXd: AnimatorSet? = null
    var taskXe: Task<Keyframe>? = null
    /**
     * Groups X, Y and Z end at the e suffix with no f member. Within a group, the run of suffixes
     * depends on where the group starts and stops; it is not a fixed count.
     */
    var circleY0: Circle? = null
    var lineY1: Line? = null
    var taskY2: Task<Keyframe>? = null
    var taskY3: Task<Keyframe>? = null
    var taskY4: Task<Keyframe>? = null
    var animatorY5: AnimatorSet? = null
    var animatorY6: AnimatorSet? = null
    var animatorY7: AnimatorSet? = null
    var animatorY8: AnimatorSet? = null
    var animatorY9: AnimatorSet? = null
    var animatorYa: AnimatorSet? = null
    var animatorYb: AnimatorSet? = null
    var taskYc: Task<Keyframe>? = null
    var animatorYd: AnimatorSet? = null
    var taskYe: Task<Keyframe>? = null
    /**
     * Group Z is the last uppercase group. The lowercase groups that follow reuse the same
     * prefixes, but Kotlin names are case-sensitive, so taskA5 and taska5, or boxL2 and boxl2, are
     * separate properties with independent values.
     */
    var circleZ0: Circle? = null
    var lineZ1: Line? = null
    var taskZ2: Task<Keyframe>? = null
    var taskZ3: Task<Keyframe>? = null
    var taskZ4: Task<Keyframe>? = null
    var animatorZ5: AnimatorSet? = null
    var animatorZ6: AnimatorSet? = null
    var taskZ7: Task<Keyframe>? = null
    var taskZ8: Task<Keyframe>? = null
    var taskZ9: Task<Keyframe>? = null
    var taskZa: Task<Keyframe>? = null
    var animatorZb: AnimatorSet? = null
    var taskZc: Task<Keyframe>? = null
    var animatorZd: AnimatorSet? = null
    var taskZe: Task<Keyframe>? = null
    /**
     * Lowercase groups begin here. Their shape fields use slots 1 and 2 rather than 0 and 1, so
     * circlea1 sits where circleR0 sat in the uppercase groups.
     */
    var circlea1: Circle? = null
    var linea2: Line? = null
    var taska3: Task<Keyframe>? = null
    var taska4: Task<Keyframe>? = null
    var taska5: Task<Keyframe>? = null
    var animatora6: AnimatorSet? = null
    var animatora7: AnimatorSet? = null
    var taska8: Task<Keyframe>? = null
    var taska9: Task<Keyframe>? = null
    var taskaa: Task<Keyframe>? = null
    var taskab: Task<Keyframe>? = null
    var animatorac: AnimatorSet? = null
    var taskad: Task<Keyframe>? = null
    var animatorae: AnimatorSet? = null
    var taskaf: Task<Keyframe>? = null
    var circleb1: Circle? = null
    var lineb2: Line? = null
    var animatorb3: AnimatorSet? = null
    var taskb4: Task<Keyframe>? = null
    var animatorb5: AnimatorSet? = null
    var taskb6: Task<Keyframe>? = null
    var animatorb7: AnimatorSet? = null
    var animatorb8: AnimatorSet? = null
    var animatorb9: AnimatorSet? = null
    var animatorba: AnimatorSet? = null
    var animatorbb: AnimatorSet? = null
    var taskbc: Task<Keyframe>? = null
    var animatorbd: AnimatorSet? = null
    var taskbe: Task<Keyframe>? = null
    var animatorbf: AnimatorSet? = null
    var circlec1: Circle? = null
    var linec2: Line? = null
    var animatorc3: AnimatorSet? = null
    var taskc4: Task<Keyframe>? = null
    var animatorc5: AnimatorSet? = null
    var taskc6: Task<Keyframe>? = null
    var animatorc7: AnimatorSet? = null
    var animatorc8: AnimatorSet? = null
    var animatorc9: AnimatorSet? = null
    var animatorca: AnimatorSet? = null
    var animatorcb: AnimatorSet? = null
    var taskcc: Task<Keyframe>? = null
    var animatorcd: AnimatorSet? = null
    var taskce: Task<Keyframe>? = null
    var animatorcf: AnimatorSet? = null
    /**
     * ActivityComponent comes from the wc package and sits between the c and d groups. It starts
     * null like its neighbours, so every read must cope with it being unset until some other code
     * assigns it.
     */
    var activityComponent: ActivityComponent? = null
    var circled1: Circle? = null
    var lined2: Line? = null
    var animatord3: AnimatorSet? = null
    var animatord4: AnimatorSet? = null
    var animatord5: AnimatorSet? = null
    var taskd6: Task<Keyframe>? = null
    var taskd7: Task<Keyframe>? = null
    var taskd8: Task<Keyframe>? = null
    var taskd9: Task<Keyframe>? = null
    var taskda: Task<Keyframe>? = null
    var taskdb: Task<Keyframe>? = null
    var taskdc: Task<Keyframe>? = null
    var animatordd: AnimatorSet? = null
    var taskde: Task<Keyframe>? = null
    var animatordf: AnimatorSet? = null
    /**
     * flage0 is Boolean?, so it has three states: null, true and false. `if (flage0)` does not
     * compile; a test has to be written as `flage0 == true` or `flage0 == false`. Under either
     * form, null passes neither test.
     */
    var flage0: Boolean? = null
    var circlee1: Circle? = null
    var linee2: Line? = null
    var animatore3: AnimatorSet? = null
    var animatore4: AnimatorSet? = null
    var taske5: Task<Keyframe>? = null
    var taske6: Task<Keyframe>? = null
    var taske7: Task<Keyframe>? = null
    var taske8: Task<Keyframe>? = null
    var taske9: Task<Keyframe>? = null
    var taskea: Task<Keyframe>? = null
    var taskeb: Task<Keyframe>? = null
    var taskec: Task<Keyframe>? = null
    var animatored: AnimatorSet? = null
    var taskee: Task<Keyframe>? = null
    var animatoref: AnimatorSet? = null
    /**
     * valuef0 is a non-null Int starting at 0. Reads need no null check, but a default of 0 looks
     * exactly like a value that has been assigned as 0.
     */
    var valuef0: Int = 0
    var circlef1: Circle? = null
    var linef2: Line? = null
    var animatorf3: AnimatorSet? = null
    var animatorf4: AnimatorSet? = null
    var taskf5: Task<Keyframe>? = null
    var animatorf6: AnimatorSet? = null
    var taskf7: Task<Keyframe>? = null
    var animatorf8: AnimatorSet? = null
    var animatorf9: AnimatorSet? = null
    var animatorfa: AnimatorSet? = null
    var animatorfb: AnimatorSet? = null
    var animatorfc: AnimatorSet? = null
    var taskfd: Task<Keyframe>? = null
    var animatorfe: AnimatorSet? = null
    var taskff: Task<Keyframe>? = null
    var circleg1: Circle? = null
    var lineg2: Line? = null
    var animatorg3: AnimatorSet? = null
    var animatorg4: AnimatorSet? = null
    var taskg5: Task<Keyframe>? = null
    var animatorg6: AnimatorSet? = null
    var taskg7: Task<Keyframe>? = null
    var animatorg8: AnimatorSet? = null
    var animatorg9: AnimatorSet? = null
    var animatorga: AnimatorSet? = null
    var animatorgb: AnimatorSet? = null
    var animatorgc: AnimatorSet? = null
    var taskgd: Task<Keyframe>? = null
    var animatorge: AnimatorSet? = null
    var taskgf: Task<Keyframe>? = null
    var circleh1: Circle? = null
    var lineh2: Line? = null
    var taskh3: Task<Keyframe>? = null
    var taskh4: Task<Keyframe>? = null
    var animatorh5: AnimatorSet? = null
    var animatorh6: AnimatorSet? = null
    var taskh7: Task<Keyframe>? = null
    var taskh8: Task<Keyframe>? = null
    var taskh9: Task<Keyframe>? = null
    var taskha: Task<Keyframe>? = null
    var animatorhb: AnimatorSet? = null
    var animatorhc: AnimatorSet? = null
    var taskhd: Task<Keyframe>? = null
    var animatorhe: AnimatorSet? = null
    var taskhf: Task<Keyframe>? = null
    /**
     * flagi0 and flagj0 are non-null Booleans that start false. Unlike flage0, they can be tested
     * directly in an if.
     */
    var flagi0: Boolean = false
    var circlei1: Circle? = null
    var linei2: Line? = null
    var taski3: Task<Keyframe>? = null
    var taski4: Task<Keyframe>? = null
    var animatori5: AnimatorSet? = null
    var taski6: Task<Keyframe>? = null
    var taski7: Task<Keyframe>? = null
    var taski8: Task<Keyframe>? = null
    var taski9: Task<Keyframe>? = null
    var taskia: Task<Keyframe>? = null
    var taskib: Task<Keyframe>? = null
    var animatoric: AnimatorSet? = null
    var taskid: Task<Keyframe>? = null
    var animatorie: AnimatorSet? = null
    var taskif: Task<Keyframe>? = null
    var flagj0: Boolean = false
    var circlej1: Circle? = null
    var linej2: Line? = null
    var taskj3: Task<Keyframe>? = null
    var taskj4: Task<Keyframe>? = null
    var animatorj5: AnimatorSet? = null
    var taskj6: Task<Keyframe>? = null
    var taskj7: Task<Keyframe>? = null
    var animatorj8: AnimatorSet? = null
    var animatorj9: AnimatorSet? = null
    var animatorja: AnimatorSet? = null
    var taskjb: Task<Keyframe>? = null
    var taskjc: Task<Keyframe>? = null
    var animatorjd: AnimatorSet? = null
    var taskje: Task<Keyframe>? = null
    var animatorjf: AnimatorSet? = null
    var circlek1: Circle? = null
    var linek2: Line? = null
    var taskk3: Task<Keyframe>? = null
    var taskk4: Task<Keyframe>? = null
    var animatork5: AnimatorSet? = null
    var taskk6: Task<Keyframe>? = null
    var taskk7: Task<Keyframe>? = null
    var animatork8: AnimatorSet? = null
    var animatork9: AnimatorSet? = null
    var animatorka: AnimatorSet? = null
    var taskkb: Task<Keyframe>? = null
    var taskkc: Task<Keyframe>? = null
    var animatorkd: AnimatorSet? = null
    var taskke: Task<Keyframe>? = null
    var animatorkf: AnimatorSet? = null
    /**
     * Groups l through q switch from a Line to a Box in slot 2. boxl2 here and boxL2 in group L
     * are two different properties.
     */
    var circlel1: Circle? = null
    var boxl2: Box? = null
    var taskl3: Task<Keyframe>? = null
    var animatorl4: AnimatorSet? = null
    var taskl5: Task<Keyframe>? = null
    var animatorl6: AnimatorSet? = null
    var animatorl7: AnimatorSet? = null
    var taskl8: Task<Keyframe>? = null
    var taskl9: Task<Keyframe>? = null
    var taskla: Task<Keyframe>? = null
    var animatorlb: AnimatorSet? = null
    var tasklc: Task<Keyframe>? = null
    var animatorld: AnimatorSet? = null
    var taskle: Task<Keyframe>? = null
    var animatorlf: AnimatorSet? = null
    var circlem1: Circle? = null
    var boxm2: Box? = null
    var taskm3: Task<Keyframe>? = null
    var animatorm4: AnimatorSet? = null
    var taskm5: Task<Keyframe>? = null
    var animatorm6: AnimatorSet? = null
    var animatorm7: AnimatorSet? = null
    var taskm8: Task<Keyframe>? = null
    var taskm9: Task<Keyframe>? = null
    var taskma: Task<Keyframe>? = null
    var animatormb: AnimatorSet? = null
    var taskmc: Task<Keyframe>? = null
    var animatormd: AnimatorSet? = null
    var taskme: Task<Keyframe>? = null
    var animatormf: AnimatorSet? = null
    var circlen1: Circle? = null
    var boxn2: Box? = null
    var animatorn3: AnimatorSet? = null
    var animatorn4: AnimatorSet? = null
    var taskn5: Task<Keyframe>? = null
    var animatorn6: AnimatorSet? = null
    var animatorn7: AnimatorSet? = null
    var animatorn8: AnimatorSet? = null
    var animatorn9: AnimatorSet? = null
    var animatorna: AnimatorSet? = null
    var animatornb: AnimatorSet? = null
    var animatornc: AnimatorSet? = null
    var tasknd: Task<Keyframe>? = null
    var animatorne: AnimatorSet? = null
    var tasknf: Task<Keyframe>? = null
    var circleo1: Circle? = null
    var boxo2: Box? = null
    var animatoro3: AnimatorSet? = null
    var tasko4: Task<Keyframe>? = null
    var tasko5: Task<Keyframe>? = null
    var animatoro6: AnimatorSet? = null
    var animatoro7: AnimatorSet? = null
    var animatoro8: AnimatorSet? = null
    var animatoro9: AnimatorSet? = null
    var animatoroa: AnimatorSet? = null
    var taskob: Task<Keyframe>? = null
    var animatoroc: AnimatorSet? = null
    var taskod: Task<Keyframe>? = null
    var animatoroe: AnimatorSet? = null
    var taskof: Task<Keyframe>? = null
    /**
     * animatorp0 takes the 0 slot of group p, where the groups from R to Z put a Circle. Its type
     * is AnimatorSet, not Circle.
     */
    var animatorp0: AnimatorSet? = null
    var circlep1: Circle? = null
    var boxp2: Box? = null
    var animatorp3: AnimatorSet? = null
    var taskp4: Task<Keyframe>? = null
    var animatorp5: AnimatorSet? = null
    var taskp6: Task<Keyframe>? = null
    var animatorp7: AnimatorSet? = null
    var taskp8: Task<Keyframe>? = null
    var taskp9: Task<Keyframe>? = null
    var taskpa: Task<Keyframe>? = null
    var taskpb: Task<Keyframe>? = null
    var animatorpc: AnimatorSet? = null
    var taskpd: Task<Keyframe>? = null
    var animatorpe: AnimatorSet? = null
    var taskpf: Task<Keyframe>? = null
    /**
     * AppConfig comes from the ub package and starts null. Like activityComponent, it is placed
     * among the lettered fields without being part of their naming pattern.
     */
    var appConfig: AppConfig? = null
    var circleq1: Circle? = null
    var boxq2: Box? = null
    /**
     * animatorq3 is the last nullable field. Every property after it is lateinit, has an explicit
     * initializer, or is the val list.
     */
    var animatorq3: AnimatorSet? = null

    // Split-declaration screen: its animator sets, its task and shape properties, and the
    // colour values read from resources.
    lateinit var b2Line: Line
    lateinit var glaCircle: Circle
    /**
     * A `() -> Unit` field stores a function value. Calling boxDLEndTask() runs whatever lambda
     * was last assigned. Assigning a new lambda does not change copies of the old one that other
     * code already holds.
     */
    lateinit var boxDLEndTask: () -> Unit
    lateinit var boxERAEnd: AnimatorSet
    lateinit var boxGREndTask: () -> Unit
    lateinit var boxKLOne: AnimatorSet
    lateinit var boxLTwo: AnimatorSet
    lateinit var lineB5Dead: AnimatorSet
    lateinit var lineB18Dead: AnimatorSet
    /**
     * krbCircleStart (AnimatorSet) and krbCircleStartTask (lambda) share a stem, but nothing in
     * this class links them. Setting one leaves the other as it was, and each must be assigned on
     * its own.
     */
    lateinit var krbCircleStart: AnimatorSet
    lateinit var crCircleOne: AnimatorSet
    lateinit var eraCircleOneTask: () -> Unit
    lateinit var glCircleEnd: AnimatorSet
    lateinit var jlCircleOneTask: () -> Unit
    lateinit var llCircleStart: AnimatorSet
    lateinit var b3Line: Line
    lateinit var hlCircle: Circle
    lateinit var boxDLDeadTask: () -> Unit
    lateinit var boxERAOne: AnimatorSet
    lateinit var brCircleTaskRef: () -> Unit
    lateinit var boxKLTwo: AnimatorSet
    lateinit var boxLThree: AnimatorSet
    lateinit var lineB5StartTask: () -> Unit
    lateinit var lineB18StartTask: () -> Unit
    lateinit var krbCircleStartTask: () -> Unit
    lateinit var crCircleEnd: AnimatorSet
    lateinit var eraCircleEndTask: () -> Unit
    lateinit var glCircleDead: AnimatorSet
    lateinit var jlCircleEndTask: () -> Unit
    lateinit var llCircleStartTask: () -> Unit
    lateinit var b4Line: Line
    lateinit var hlaCircle: Circle
    lateinit var boxDLOneTask: () -> Unit
    lateinit var boxERAStartTask: () -> Unit
    lateinit var brCircleEndTask: () -> Unit
    lateinit var boxKLThree: AnimatorSet
    lateinit var frCircleTwoTask: () -> Unit
    lateinit var lineB5DeadTask: () -> Unit
    lateinit var lineB18DeadTask: () -> Unit
    lateinit var krbCircleOneTask: () -> Unit
    lateinit var crCircleDead: AnimatorSet
    /**
     * Fields ending in Task are not all the same type. In this block most are `() -> Unit`, while
     * later blocks declare many of them as Task<Keyframe>. Check the declared type before
     * assigning, because a lambda cannot be stored in a Task<Keyframe> field.
     */
    lateinit var eraCircleStartTask: () -> Unit
    lateinit var glaCircleDead: AnimatorSet
    lateinit var jlCircleDeadTask: () -> Unit
    lateinit var hlCircleTwoTask: () -> Unit
    lateinit var boxDLTwoTask: () -> Unit
    lateinit var boxKLEnd: AnimatorSet
    lateinit var boxERTwo: AnimatorSet
    lateinit var boxKLStartTask: () -> Unit
    lateinit var dlCircleFiveTask: () -> Unit
    lateinit var boxHLEnd: AnimatorSet
    lateinit var dlCircleSevenTask: () -> Unit
    lateinit var boxLFour: AnimatorSet
    lateinit var boxDLEnd: AnimatorSet
    lateinit var boxKLThreeTask: () -> Unit
    lateinit var boxHLEndTask: () -> Unit
    lateinit var boxERTwoTask: () -> Unit
    lateinit var boxLFiveTask: () -> Unit
    lateinit var boxKLEndTask: () -> Unit
    lateinit var glCircleTwo: AnimatorSet
    lateinit var llCircleOne: AnimatorSet
    lateinit var boxHLStart: AnimatorSet
    lateinit var ilaCircleEnd: AnimatorSet
    lateinit var nCircleDeadTask: () -> Unit
    lateinit var boxHLAStartTask: () -> Unit
    lateinit var dRBox: Box
    lateinit var boxHLAOneTask: () -> Unit
    lateinit var boxDLStartTask: () -> Unit
    lateinit var boxHLStartTask: () -> Unit
    lateinit var glCircleStartTask: () -> Unit
    lateinit var klbCircleOneTask: () -> Unit
    lateinit var c10Line: Line
    lateinit var lineC8Start: AnimatorSet
    lateinit var brCircleStart: AnimatorSet
    lateinit var ilCircleOne: AnimatorSet
    lateinit var lineC8StartTask: () -> Unit
    lateinit var lineC8DeadTask: () -> Unit
    lateinit var brCircleStartTask: () -> Unit
    lateinit var glCircleOne: AnimatorSet
    lateinit var ilCircleOneTask: () -> Unit
    lateinit var ilCircleEndTask: () -> Unit
    lateinit var krbCircleEnd: AnimatorSet
    lateinit var glCircleOneTask: () -> Unit
    lateinit var glCircleEndTask: () -> Unit
    lateinit var krbCircleEndTask: () -> Unit
    lateinit var boxDLOne: AnimatorSet
    lateinit var boxEATask: () -> Unit
    lateinit var boxEAEnd: AnimatorSet
    lateinit var boxEAEndTask: () -> Unit
    lateinit var boxLEnd: AnimatorSet
    /**
     * erCircleOne2 and erCircleEnd2 are lambdas separate from erCircleOneTask and erCircleEndTask
     * further down. Each of the four holds its own value.
     */
    lateinit var erCircleOne2: () -> Unit
    lateinit var erCircleEnd2: () -> Unit
    lateinit var erCircleTaskA: () -> Unit
    lateinit var cCircleStaticTask: () -> Unit
    lateinit var erCircleDead: AnimatorSet
    lateinit var erCircleStartTask2: () -> Unit
    lateinit var ilCircleStart: AnimatorSet
    lateinit var krbCircleDeadTask: () -> Unit
    lateinit var bBox: Box
    /**
     * Despite the Task2 suffix, boxELStartTask2 is declared as Circle, not a lambda. It must be
     * assigned a Circle and cannot be invoked.
     */
    lateinit var boxELStartTask2: Circle
    lateinit var boxDLTwo: AnimatorSet
    lateinit var boxERStart: AnimatorSet
    lateinit var boxNEnd: AnimatorSet
    /**
     * boxNEndTask2 and boxNEndTask (declared further down) are two independent lambda fields.
     * Invoking one never runs the other.
     */
    lateinit var boxNEndTask2: () -> Unit
    lateinit var boxLDead: AnimatorSet
    lateinit var boxOEnd: AnimatorSet
    /**
     * boxOTask is an AnimatorSet, not a function. Code reaches it through AnimatorSet methods such
     * as start, not by calling it.
     */
    lateinit var boxOTask: AnimatorSet
    lateinit var boxPStart: AnimatorSet
    lateinit var boxPEnd: AnimatorSet
    lateinit var erCircleStartTask: () -> Unit
    lateinit var glaCircleStart: AnimatorSet
    lateinit var ilaCircleStartTask: () -> Unit
    lateinit var lCircleStart: AnimatorSet
    /**
     * cBox2 and cCircle2 are separate from cBox, cCircle and boxCBox, declared further down. Each
     * field keeps its own reference, and the class never assigns one from another.
     */
    lateinit var cBox2: Box
    lateinit var cCircle2: Circle
    lateinit var cStart: AnimatorSet
    lateinit var boxERDead: AnimatorSet
    lateinit var cTask: () -> Unit
    lateinit var cTaskTwo: () -> Unit
    lateinit var boxLStartTask: () -> Unit
    lateinit var cEndCount: AnimatorSet
    lateinit var hlaCircleStartAlt: AnimatorSet
    lateinit var kStart: AnimatorSet
    lateinit var clCircleOne: AnimatorSet
    lateinit var erCircleOneTask: () -> Unit
    lateinit var glaCircleOne: AnimatorSet
    lateinit var ilaCircleOneTask: () -> Unit
    lateinit var lCircleOne: AnimatorSet
    lateinit var dLBox: Box
    lateinit var erCircle: Circle
    lateinit var boxDLFour: AnimatorSet
    lateinit var boxEREnd: AnimatorSet
    /**
     * boxGRFive is a lambda while boxGRSix next to it is an AnimatorSet. The numbered box fields
     * do not keep one type per name pattern.
     */
    lateinit var boxGRFive: () -> Unit
    lateinit var boxGRSix: AnimatorSet
    lateinit var boxLOneTask: () -> Unit
    lateinit var lineB3StartTask: () -> Unit
    lateinit var lineB16StartTask: () -> Unit
    lateinit var kltCircleEndTask: () -> Unit
    lateinit var lineB15Dead: AnimatorSet
    lateinit var erCircleEndTask: () -> Unit
    lateinit var glaCircleEnd: AnimatorSet
    lateinit var ilaCircleEndTask: () -> Unit
    lateinit var lCircleEnd: AnimatorSet
    lateinit var eRBox: Box
    lateinit var eraCircle: Circle
    lateinit var boxDLFive: AnimatorSet
    lateinit var boxEROne: AnimatorSet
    lateinit var boxNStartTask: () -> Unit
    lateinit var boxJLAOne: AnimatorSet
    lateinit var boxLTwoTask: () -> Unit
    /**
     * glBox and ilaBox are lambdas despite the Box suffix. gLBox and iLABox, declared further
     * down, are the Box-typed fields with similar names, and names differing only in case are
     * distinct.
     */
    lateinit var glBox: () -> Unit
    lateinit var ilaBox: () -> Unit
    lateinit var lineB15Start: AnimatorSet
    lateinit var lineC6Start2: () -> Unit
    lateinit var nCircleDeadAnim: AnimatorSet
    lateinit var lCircleTwoTask: () -> Unit
    lateinit var lCircleStartTask: () -> Unit
    lateinit var a3Line: Line
    lateinit var flCircle: Circle
    lateinit var boxDLSix: AnimatorSet
    lateinit var boxERStartTask: () -> Unit
    lateinit var boxGRStart: AnimatorSet
    lateinit var boxJLADead: AnimatorSet
    lateinit var boxLThreeTask: () -> Unit
    lateinit var lineB4Start: AnimatorSet
    lateinit var lineB17Start: AnimatorSet
    lateinit var lineC12Start: AnimatorSet
    lateinit var clCircleStartTask: () -> Unit
    lateinit var eraCircleStart: AnimatorSet
    lateinit var glaCircleStartTask: () -> Unit
    lateinit var ilaCircleStart: AnimatorSet
    lateinit var lCircleOneTask: () -> Unit
    lateinit var a4Line: Line
    lateinit var flaCircle: Circle
    lateinit var boxDLSeven: AnimatorSet
    lateinit var boxERDeadTask: () -> Unit
    /**
     * boxGREnd3 is an AnimatorSet distinct from boxGREnd further down and from the boxGREndTask
     * lambda. The three share a stem but not a value.
     */
    lateinit var boxGREnd3: AnimatorSet
    lateinit var d7LineTask: () -> Unit
    lateinit var boxLFourTask: () -> Unit
    lateinit var graBox: AnimatorSet
    lateinit var lineB17Dead: AnimatorSet
    lateinit var kltCircleStart: AnimatorSet
    lateinit var clCircleOneTask: () -> Unit
    lateinit var eraCircleOne: AnimatorSet
    lateinit var glaCircleOneTask: () -> Unit
    lateinit var ilaCircleOne: AnimatorSet
    lateinit var lCircleEndTask: () -> Unit
    lateinit var a5Line: Line
    lateinit var boxERAStartCircle: Circle
    lateinit var boxDLEight: AnimatorSet
    lateinit var boxEREndTask: () -> Unit
    lateinit var boxGROne2: AnimatorSet
    lateinit var boxJLAOneTask: () -> Unit
    lateinit var boxLEndTask: () -> Unit
    lateinit var lineB4StartTask: () -> Unit
    lateinit var lineB17StartTask: () -> Unit
    lateinit var lineC12StartTask: () -> Unit
    lateinit var clCircleEndTask: () -> Unit
    lateinit var eraCircleEnd: AnimatorSet
    lateinit var glaCircleEndTask: () -> Unit
    lateinit var jlCircleEnd: AnimatorSet
    lateinit var jlCircleTwoTask: () -> Unit
    lateinit var a6Line: Line
    lateinit var fraCircle: Circle
    lateinit var boxDLNine: AnimatorSet
    lateinit var boxEROneTask: () -> Unit
    lateinit var boxGRDead: AnimatorSet
    lateinit var boxJLADeadTask: () -> Unit
    lateinit var boxLDeadTask: () -> Unit
    lateinit var lineB4DeadTask: () -> Unit
    lateinit var lineB17DeadTask: () -> Unit
    /**
     * krbCircle is a `() -> Unit`, not a Circle. The AnimatorSets krbCircleStart, krbCircleOne,
     * krbCircleEnd and krbCircleDead are separate fields.
     */
    lateinit var krbCircle: () -> Unit
    lateinit var crCircleStartTask: () -> Unit
    lateinit var eraCircleDead: AnimatorSet
    lateinit var glCircleDeadTask: () -> Unit
    lateinit var jlCircleStart: AnimatorSet
    lateinit var lCircleDead: AnimatorSet
    lateinit var b1Line: Line
    lateinit var glCircle: Circle
    lateinit var boxERAStart: AnimatorSet
    lateinit var boxGRStartTask: () -> Unit
    lateinit var boxKLStart: AnimatorSet
    lateinit var boxLOne: AnimatorSet
    lateinit var lineB5Start: AnimatorSet
    lateinit var lineB18Start: AnimatorSet
    lateinit var krbCircleDead: AnimatorSet
    lateinit var crCircleStart2: AnimatorSet
    lateinit var glCircleStart: AnimatorSet
    lateinit var jlCircleStartTask: () -> Unit
    lateinit var krbCircleOne: AnimatorSet

    /**
     * startIndex and endIndex start at -1, which is not a valid position in any list.
     * ArrayList.get(-1) throws IndexOutOfBoundsException, so using either value as an index before
     * it is set fails at once instead of quietly picking element 0.
     */
    var startIndex: Int = -1
    var endIndex: Int = -1
    /**
     * animators is the only val in the class. The list object can never be replaced, so every
     * holder of a reference to it sees the same list, while its contents can still be added to or
     * cleared. ArrayList does not reject duplicates, so adding one set twice makes any walk over
     * the list visit it twice.
     */
    val animators: ArrayList<Animator> = arrayListOf()
    /**
     * taskGroups starts as an empty outer list, so taskGroups[0] throws until a group has been
     * added. Each inner list must itself be created and added before lambdas go into it. Because
     * the field is a var, replacing it leaves any earlier reference pointing at the old list.
     */
    var taskGroups = ArrayList<ArrayList<() -> Unit>>()
    /**
     * lineList, boxList and circleList start empty and accept duplicates. A shape stored both in
     * one of the named fields and in a list is the same object reached two ways. Replacing a list
     * with a new one does not update the named fields, or the reverse.
     */
    var lineList = ArrayList<Line>()
    var boxList = ArrayList<Box>()
    var circleList = ArrayList<Circle>()
    /**
     * R.color.static_dark is an Int resource id, and resColor is read as an extension property
     * imported from the extensions package. Whenever that lookup yields null, the elvis stores -1
     * instead, so the inferred type of every colour field is a non-null Int.
     */
    var staticDarkColor = R.color.static_dark.resColor ?: -1

    /**
     * The colour initializers run while the instance is constructed, in the order written, before
     * any lifecycle callback of the activity. Each value is read once per instance, and nothing
     * here reads it again later.
     */
    var staticLightColor = R.color.static_light.resColor ?: -1

    /**
     * R is generated from the app's resources, so renaming or deleting a colour resource such as
     * selection_one_dark breaks compilation of this line rather than failing at run time.
     */
    var selectionOneDarkColor = R.color.selection_one_dark.resColor ?: -1

    /**
     * The selection colours come in dark and light pairs for one, two and three. Each entry
     * follows the same lookup-or-minus-one rule.
     */
    var selectionOneLightColor =
        R.color.selection_one_light.resColor ?: -1

    var selectionTwoDarkColor =
        R.color.selection_two_dark.resColor ?: -1

    var selectionTwoLightColor =
        R.color.selection_two_light.resColor ?: -1

    var selectionThreeDarkColor =
        R.color.selection_three_dark.resColor ?: -1

    var selectionThreeLightColor =
        R.color.selection_three_light.resColor ?: -1

    /**
     * Colour resources A through H follow the same dark and light pairing. Because these are vars,
     * other code can overwrite any of them after construction, and later readers will see the new
     * value.
     */
    var aDarkColor = R.color.A_dark.resColor ?: -1
    var aLightColor = R.color.A_light.resColor ?: -1

    var bDarkColor = R.color.B_dark.resColor ?: -1
    var bLightColor = R.color.B_light.resColor ?: -1

    var cDarkColor = R.color.C_dark.resColor ?: -1
    var cLightColor = R.color.C_light.resColor ?: -1

    var dDarkColor = R.color.D_dark.resColor ?: -1
    var dLightColor = R.color.D_light.resColor ?: -1

    var eDarkColor = R.color.E_dark.resColor ?: -1
    var eLightColor = R.color.E_light.resColor ?: -1

    var fDarkColor = R.color.F_dark.resColor ?: -1
    var fLightColor = R.color.F_light.resColor ?: -1

    var gDarkColor = R.color.G_dark.resColor ?: -1
    var gLightColor = R.color.G_light.resColor ?: -1

    var hDarkColor = R.color.H_dark.resColor ?: -1
    var hLightColor = R.color.H_light.resColor ?: -1

    /**
     * deadDarkColor and deadLightColor are the last colour lookups. Every colour field from
     * staticDarkColor down to here ends up with either the looked-up value or -1.
     */
    var deadDarkColor = R.color.dead_dark.resColor ?: -1
    var deadLightColor = R.color.dead_light.resColor ?: -1


    // Each box, circle and line has animator sets for its stages and a task for each stage.
    lateinit var b5Line: Line
    /**
     * The existing comment above describes a pattern, but the fields below do not all follow it.
     * Check names and types one by one. For example, b5Line has no AnimatorSet field of matching
     * name in this class.
     */
    lateinit var boxERSixTask: () -> Unit
    lateinit var boxKLFour: AnimatorSet
    /**
     * boxLRDeadTask has a matching boxLREndTask further down. No boxLR AnimatorSet is declared
     * anywhere in this class.
     */
    lateinit var boxLRDeadTask: () -> Unit
    lateinit var lineB6Start: AnimatorSet
    lateinit var lineC1Start: AnimatorSet
    lateinit var lineD1Start: AnimatorSet
    lateinit var flCircleStart: AnimatorSet
    lateinit var grCircleStartTask: () -> Unit
    lateinit var klCircleStart: AnimatorSet
    lateinit var boxLADeadTask: () -> Unit
    lateinit var b6Line: Line
    lateinit var hrCircle: Circle
    lateinit var boxDLThreeTask: () -> Unit
    lateinit var boxERSevenTask: () -> Unit
    lateinit var boxKLFive: AnimatorSet
    lateinit var boxLROneTask: () -> Unit
    lateinit var lineB6Dead: AnimatorSet
    lateinit var lineC1Dead: AnimatorSet
    lateinit var lineD1Dead: AnimatorSet
    lateinit var crCircleOneTask: () -> Unit
    lateinit var flCircleOne: AnimatorSet
    lateinit var grCircleOneTask: () -> Unit
    lateinit var klCircleOne: AnimatorSet
    lateinit var boxLLStart: AnimatorSet
    lateinit var b7Line: Line
    lateinit var ilCircle: Circle
    lateinit var boxDLFourTask: () -> Unit
    lateinit var boxFLStart: AnimatorSet
    lateinit var boxGROne: AnimatorSet
    lateinit var boxKLSix: AnimatorSet
    lateinit var boxMRStart: AnimatorSet
    lateinit var lineB6StartTask: () -> Unit
    lateinit var lineC1StartTask: () -> Unit
    lateinit var lineD1StartTask: () -> Unit
    lateinit var crCircleEndTask: () -> Unit
    lateinit var flCircleEnd: AnimatorSet
    lateinit var grCircleEndTask: () -> Unit
    lateinit var klCircleEnd: AnimatorSet
    lateinit var boxLLEnd: AnimatorSet
    lateinit var b8Line: Line
    lateinit var ilaCircle: Circle
    lateinit var boxDLFiveTask: () -> Unit
    lateinit var boxFLEnd: AnimatorSet
    lateinit var boxKLSeven: AnimatorSet
    lateinit var boxMRDead: AnimatorSet
    lateinit var lineB6DeadTask: () -> Unit
    lateinit var lineC1DeadTask: () -> Unit
    lateinit var lineD1DeadTask: () -> Unit
    lateinit var crCircleDeadTask: () -> Unit
    lateinit var flCircleDead: AnimatorSet
    lateinit var grCircleDeadTask: () -> Unit
    lateinit var klCircleDead: AnimatorSet
    lateinit var boxLLOne: AnimatorSet
    lateinit var boxDLSixTask: () -> Unit
    /**
     * b10Line through b14Line sit among box fields rather than next to b5Line through b8Line.
     * Declaration position has no effect in Kotlin apart from initializer order, and lateinit
     * fields have no initializer.
     */
    lateinit var b10Line: Line
    lateinit var boxDLSevenTask: () -> Unit
    lateinit var boxFLOne: AnimatorSet
    lateinit var boxMRStartTask: () -> Unit
    lateinit var b11Line: Line
    lateinit var b12Line: Line
    lateinit var boxFLEndTask: () -> Unit
    lateinit var boxHLOne: AnimatorSet
    lateinit var dlCircleDead: AnimatorSet
    lateinit var b13Line: Line
    lateinit var boxMLStart: AnimatorSet
    lateinit var b14Line: Line
    lateinit var boxDREnd: AnimatorSet
    lateinit var boxFLOneTask: () -> Unit
    lateinit var boxHLThree: AnimatorSet
    lateinit var boxKLTwoTask: () -> Unit
    lateinit var boxFLAStart: AnimatorSet
    lateinit var krtCircleEnd: AnimatorSet
    lateinit var boxHLOneTask: () -> Unit
    lateinit var boxMLStartTask: () -> Unit
    lateinit var dlCircleDeadTask: () -> Unit
    lateinit var krtCircleDead: AnimatorSet
    lateinit var boxFLAOne: AnimatorSet
    lateinit var boxMLDeadTask: () -> Unit
    lateinit var hlCircleStart: AnimatorSet
    lateinit var boxHLThreeTask: () -> Unit
    lateinit var boxKLSixTask: () -> Unit
    lateinit var hlCircleOne: AnimatorSet
    /**
     * boxLLEleven is the only boxLL field with a number word. Its siblings in this class are
     * boxLLStart, boxLLOne, boxLLEnd and boxLLStartTask, plus the Task<Keyframe> boxLLEndTask.
     */
    lateinit var boxLLEleven: AnimatorSet
    lateinit var c1Line: Line
    lateinit var boxHLAStart: AnimatorSet
    lateinit var boxDRFive: AnimatorSet
    lateinit var boxFLAOneTask: () -> Unit
    lateinit var krtCircleDeadTask: () -> Unit
    lateinit var boxLLStartTask: () -> Unit
    lateinit var hlCircleStartTask: () -> Unit
    lateinit var hlCircleOneTask: () -> Unit
    lateinit var boxDREndTask: () -> Unit
    lateinit var hlCircleEndTask: () -> Unit
    lateinit var krCircleStartTask: () -> Unit
    lateinit var c11Line: Line
    lateinit var boxDRFiveTask: () -> Unit
    lateinit var c12Line: Line
    lateinit var boxKRDead: AnimatorSet
    lateinit var c13Line: Line
    lateinit var lineC9Start: AnimatorSet
    lateinit var ilCircleStartTask: () -> Unit
    lateinit var boxKRDeadTask: () -> Unit
    lateinit var lineB1Dead: AnimatorSet
    lateinit var lineC9StartTask: () -> Unit
    lateinit var lineB1DeadTask: () -> Unit
    lateinit var boxDLStart: AnimatorSet
    lateinit var dlCircle: Circle
    lateinit var grCircleStart: AnimatorSet

    /**
     * rowIndex, countTwo, countThree and cursorThree are plain Ints starting at 0. lateinit is not
     * allowed on primitive types such as Int, which is why these and the other counters carry an
     * initializer.
     */
    var rowIndex: Int = 0
    var countTwo: Int = 0
    var countThree: Int = 0
    var cursorThree: Int = 0


    //region Variable Declaration

    lateinit var aBox: Box
    /**
     * cBox is a separate field from cBox2 and boxCBox, all of type Box. Assigning one leaves the
     * others as they were.
     */
    lateinit var cBox: Box

    lateinit var b16Line: Line
    lateinit var b17Line: Line
    lateinit var b18Line: Line
    lateinit var c9Line: Line

    /**
     * cCircle is distinct from cCircle2. cCircleStart, cCircleOne, cCircleEnd and cCircleStatic
     * are the AnimatorSets with the same stem.
     */
    lateinit var cCircle: Circle
    lateinit var jlCircle: Circle
    lateinit var mlCircle: Circle
    lateinit var mrCircle: Circle
    lateinit var nlCircle: Circle
    lateinit var nrCircle: Circle

    /**
     * boxALEnd is the only boxAL AnimatorSet here. Its stem also appears in the lambdas
     * boxALOneTask and boxALEndTask.
     */
    lateinit var boxALEnd: AnimatorSet
    lateinit var boxALOneTask: () -> Unit
    lateinit var boxALEndTask: () -> Unit

    lateinit var boxARDead: AnimatorSet

    /**
     * boxDROne through boxDRFour, together with boxDRFive, boxDRSix and boxDREnd elsewhere, are
     * separate AnimatorSets. Their Task fields are split by type: boxDRTwoTask and boxDRFourTask
     * are Task<Keyframe>, while the other boxDR tasks are lambdas.
     */
    lateinit var boxDROne: AnimatorSet
    lateinit var boxDRTwo: AnimatorSet
    lateinit var boxDRThree: AnimatorSet
    lateinit var boxDRFour: AnimatorSet
    lateinit var boxDRStartTask: () -> Unit
    lateinit var boxDRThreeTask: () -> Unit

    lateinit var boxFLDead: AnimatorSet
    lateinit var boxFLStartTask: () -> Unit

    lateinit var boxFROne: AnimatorSet
    lateinit var boxFREnd: AnimatorSet
    lateinit var boxFREndTask: () -> Unit

    lateinit var boxFRAOne: AnimatorSet
    lateinit var boxFRADead: AnimatorSet
    lateinit var boxFRAStartTask: () -> Unit
    lateinit var boxFRAOneTask: () -> Unit
    lateinit var boxFRADeadTask: () -> Unit

    lateinit var boxGROneTask: () -> Unit
    lateinit var boxGRDeadTask: () -> Unit

    lateinit var boxILOne: AnimatorSet
    lateinit var boxILEnd: AnimatorSet
    lateinit var boxILEndTask: () -> Unit
    lateinit var boxILDeadTask: () -> Unit

    lateinit var boxJLStart: AnimatorSet
    lateinit var boxJLOne: AnimatorSet
    lateinit var boxJLOneTask: () -> Unit
    lateinit var boxJLDeadTask: () -> Unit

    lateinit var boxKLOneTask: () -> Unit

    lateinit var boxKRTwo: AnimatorSet
    lateinit var boxKRThree: AnimatorSet
    lateinit var boxKRFour: AnimatorSet
    lateinit var boxKRFive: AnimatorSet
    lateinit var boxKROneTask: () -> Unit
    lateinit var boxKRThreeTask: () -> Unit
    lateinit var boxKRFiveTask: () -> Unit
    lateinit var boxKREndTask: () -> Unit

    lateinit var boxLREndTask: () -> Unit

    /**
     * lineB8DeadTask is a lambda while lineB8StartTask further down is Task<Keyframe>. The start
     * and dead tasks of one line do not always share a type.
     */
    lateinit var lineB8DeadTask: () -> Unit
    lateinit var lineB9Start: AnimatorSet
    lateinit var lineB9Dead: AnimatorSet
    lateinit var lineB9StartTask: () -> Unit

    lateinit var lineC3DeadTask: () -> Unit
    lateinit var lineC4Start: AnimatorSet
    lateinit var lineC4Dead: AnimatorSet
    lateinit var lineC4StartTask: () -> Unit

    lateinit var lineD3Start: AnimatorSet
    lateinit var lineD3StartTask: () -> Unit
    lateinit var lineD3DeadTask: () -> Unit
    lateinit var lineD4Start: AnimatorSet
    lateinit var lineD4Dead: AnimatorSet
    lateinit var lineD4StartTask: () -> Unit

    lateinit var cCircleEnd: AnimatorSet

    lateinit var drCircleStart: AnimatorSet
    lateinit var drCircleOne: AnimatorSet
    lateinit var drCircleEnd: AnimatorSet
    lateinit var drCircleDead: AnimatorSet
    lateinit var drCircleEndTask: () -> Unit
    lateinit var drCircleDeadTask: () -> Unit

    lateinit var flCircleEndTask: () -> Unit

    lateinit var flaCircleDead: AnimatorSet
    lateinit var flaCircleStartTask: () -> Unit
    lateinit var flaCircleOneTask: () -> Unit
    lateinit var flaCircleEndTask: () -> Unit

    lateinit var fraCircleStart: AnimatorSet
    lateinit var fraCircleOne: AnimatorSet
    lateinit var fraCircleEnd: AnimatorSet
    lateinit var fraCircleOneTask: () -> Unit
    lateinit var fraCircleEndTask: () -> Unit

    lateinit var grCircleOne: AnimatorSet
    lateinit var grCircleEnd: AnimatorSet

    lateinit var hlCircleDeadTask: () -> Unit

    lateinit var hrCircleStart: AnimatorSet
    lateinit var hrCircleOne: AnimatorSet
    lateinit var hrCircleEnd: AnimatorSet

    lateinit var hraCircleStart: AnimatorSet
    lateinit var hraCircleStartTask: () -> Unit

    lateinit var ilCircleDead: AnimatorSet
    lateinit var ilCircleDeadTask: () -> Unit

    lateinit var jlCircleDead: AnimatorSet

    lateinit var jrCircleDead: AnimatorSet
    lateinit var jrCircleStartTask: () -> Unit
    lateinit var jrCircleOneTask: () -> Unit
    lateinit var jrCircleEndTask: () -> Unit

    lateinit var mlCircleEndTask: () -> Unit
    lateinit var mlCircleDeadTask: () -> Unit

    lateinit var mrCircleStart: AnimatorSet
    lateinit var mrCircleOne: AnimatorSet

    /**
     * animationStep, animationCount and animationTotal each start at 0 and are inferred as Int
     * from their literals. Nothing in this class ties them to one another or to count and
     * flowStep.
     */
    var animationStep = 0
    var animationCount = 0
    var animationTotal = 0

    //endregion

    /*
     * The activity holds the animator sets, task holders and shape references
     * for its circle, box and line animations.
     */

    lateinit var bRBox: Box
    /**
     * eLBox and eLABox are two distinct Box fields, as are fLBox and fLABox, fRBox and fRABox, and
     * gLBox and gLABox.
     */
    lateinit var eLBox: Box
    lateinit var eLABox: Box
    lateinit var lLBox: Box
    lateinit var b9Line: Line
    lateinit var c4Line: Line
    lateinit var c5Line: Line
    lateinit var c6Line: Line
    lateinit var c7Line: Line
    lateinit var graCircle: Circle
    lateinit var jlaCircle: Circle
    lateinit var boxAStartTask: () -> Unit
    lateinit var boxBStart: AnimatorSet
    lateinit var boxBOne: AnimatorSet
    lateinit var boxCOne: AnimatorSet
    lateinit var boxCFour: AnimatorSet
    lateinit var boxCOneTask: () -> Unit
    lateinit var boxCFourTask: () -> Unit
    lateinit var boxDRSix: AnimatorSet
    lateinit var boxDRDeadTask: () -> Unit
    lateinit var boxDROneTask: () -> Unit
    lateinit var boxDRSixTask: () -> Unit
    lateinit var boxELEnd: AnimatorSet
    lateinit var boxELOne: AnimatorSet
    lateinit var boxELEndTask: () -> Unit
    lateinit var boxELOneTask: () -> Unit
    lateinit var boxFRStart: AnimatorSet
    lateinit var boxFRDead: AnimatorSet
    lateinit var boxFRStartTask: () -> Unit
    lateinit var boxFROneTask: () -> Unit
    lateinit var boxHLADead: AnimatorSet
    lateinit var boxHLADeadTask: () -> Unit
    lateinit var boxILStart: AnimatorSet
    lateinit var boxILDead: AnimatorSet
    lateinit var boxILStartTask: () -> Unit
    lateinit var boxKLDeadTask: () -> Unit
    lateinit var boxKRStart: AnimatorSet
    lateinit var boxKROne: AnimatorSet
    lateinit var boxKRStartTask: () -> Unit
    lateinit var boxNEndTask: () -> Unit
    lateinit var boxNDeadTask: () -> Unit
    lateinit var boxOStart: AnimatorSet
    lateinit var boxOStartTask: () -> Unit
    /**
     * lineA4Start and lineA4Dead are AnimatorSets. lineA4DeadTask is a lambda, but lineA4StartTask
     * further down is Task<Keyframe>, so the two task fields for this line take different kinds of
     * value.
     */
    lateinit var lineA4Start: AnimatorSet
    lateinit var lineA4Dead: AnimatorSet
    lateinit var lineA4DeadTask: () -> Unit
    lateinit var lineB7Start: AnimatorSet
    lateinit var lineB7Dead: AnimatorSet
    lateinit var lineB7DeadTask: () -> Unit
    lateinit var lineB10Start: AnimatorSet
    lateinit var lineB10Dead: AnimatorSet
    lateinit var lineB10StartTask: () -> Unit
    lateinit var lineB10DeadTask: () -> Unit
    lateinit var lineB11Start: AnimatorSet
    lateinit var lineC5Start: AnimatorSet
    lateinit var lineC5Dead: AnimatorSet
    lateinit var lineC5StartTask: () -> Unit
    lateinit var lineC5DeadTask: () -> Unit
    lateinit var lineC6Start: AnimatorSet
    lateinit var lineD6Start: AnimatorSet
    lateinit var lineD6Dead: AnimatorSet
    lateinit var lineD6StartTask: () -> Unit
    lateinit var lineD6DeadTask: () -> Unit
    lateinit var lineD7Start: AnimatorSet
    lateinit var lineD7Dead: AnimatorSet
    lateinit var lineD7DeadTask: () -> Unit
    lateinit var cCircleStart: AnimatorSet
    /**
     * cCircleStatic is an AnimatorSet. cCircleStaticTask, declared earlier, is the lambda of the
     * same stem.
     */
    lateinit var cCircleStatic: AnimatorSet
    lateinit var cCircleStartTask: () -> Unit
    lateinit var drCircleStartTask: () -> Unit
    lateinit var drCircleOneTask: () -> Unit
    lateinit var elCircleStart: AnimatorSet
    lateinit var flCircleStartTask: () -> Unit
    lateinit var flaCircleEnd: AnimatorSet
    lateinit var frCircleStart: AnimatorSet
    lateinit var frCircleOne: AnimatorSet
    lateinit var frCircleEnd: AnimatorSet
    lateinit var frCircleDead: AnimatorSet
    lateinit var frCircleStartTask: () -> Unit
    lateinit var graCircleEnd: AnimatorSet
    lateinit var graCircleEndTask: () -> Unit
    lateinit var jlCircleOne: AnimatorSet
    lateinit var jlaCircleDead: AnimatorSet
    lateinit var jlaCircleDeadTask: () -> Unit
    lateinit var klbCircleStart: AnimatorSet
    lateinit var klbCircleOne: AnimatorSet
    lateinit var klbCircleEnd: AnimatorSet
    lateinit var klbCircleDead: AnimatorSet
    lateinit var krtCircleEndTask: () -> Unit
    lateinit var nCircleOneTask: () -> Unit

    /**
     * Every field below is lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException. Code that may run before setup can guard with
     * ::name.isInitialized. All are public vars, so any holder of this activity can replace them.
     */

    lateinit var eRABox: Box
    lateinit var fLBox: Box
    lateinit var fLABox: Box
    lateinit var fRBox: Box
    lateinit var fRABox: Box

    lateinit var clCircle: Circle
    lateinit var elCircle: Circle
    lateinit var frCircle: Circle
    lateinit var llCircle: Circle


    lateinit var boxBREnd: AnimatorSet
    lateinit var boxBRDead: AnimatorSet
    /**
     * boxBREndTask and boxBRDeadTask are Task<Keyframe>, while boxBRStartTask further down is a
     * lambda. Callers must use Task's own members for the first two and call the third directly.
     */
    lateinit var boxBREndTask: Task<Keyframe>
    lateinit var boxBRDeadTask: Task<Keyframe>

    lateinit var boxCStart: AnimatorSet
    lateinit var boxCTwo: AnimatorSet
    lateinit var boxCThree: AnimatorSet

    /**
     * boxDRTwoTask and boxDRFourTask are Task<Keyframe>, unlike boxDRStartTask and boxDRThreeTask,
     * which are lambdas.
     */
    lateinit var boxDRTwoTask: Task<Keyframe>
    lateinit var boxDRFourTask: Task<Keyframe>

    lateinit var boxELStart: AnimatorSet
    lateinit var boxELDead: AnimatorSet

    /**
     * boxFRDeadTask is Task<Keyframe>, while boxFRStartTask and boxFROneTask are lambdas. The same
     * stem is split across two types.
     */
    lateinit var boxFRDeadTask: Task<Keyframe>

    lateinit var boxFRAStart: AnimatorSet
    lateinit var boxFRAEnd: AnimatorSet

    lateinit var boxGLAStart: AnimatorSet
    lateinit var boxGLAOne: AnimatorSet
    /**
     * Both boxGLA task fields are Task<Keyframe>. A lambda cannot be assigned to them.
     */
    lateinit var boxGLAStartTask: Task<Keyframe>
    lateinit var boxGLAOneTask: Task<Keyframe>

    lateinit var boxJLEnd: AnimatorSet
    lateinit var boxJLDead: AnimatorSet

    lateinit var boxJLAStart: AnimatorSet
    lateinit var boxJLAStartTask: Task<Keyframe>

    lateinit var boxKREnd: AnimatorSet
    lateinit var boxKRTwoTask: Task<Keyframe>

    lateinit var boxLLEndTask: Task<Keyframe>

    /**
     * lineA4StartTask, lineA5StartTask and lineA5DeadTask are Task<Keyframe>, which lateinit
     * permits because the type is a non-null reference type.
     */
    lateinit var lineA4StartTask: Task<Keyframe>
    lateinit var lineA5Start: AnimatorSet
    lateinit var lineA5Dead: AnimatorSet
    lateinit var lineA5StartTask: Task<Keyframe>
    lateinit var lineA5DeadTask: Task<Keyframe>

    lateinit var lineB8Start: AnimatorSet
    lateinit var lineB8StartTask: Task<Keyframe>
    lateinit var lineB11StartTask: Task<Keyframe>
    lateinit var lineB12Start: AnimatorSet
    lateinit var lineB12Dead: AnimatorSet

    /**
     * lineC6StartTask is Task<Keyframe> while lineC6Start2 and lineC6DeadTask are lambdas.
     */
    lateinit var lineC6StartTask: Task<Keyframe>
    lateinit var lineC7Start: AnimatorSet
    lateinit var lineC7Dead: AnimatorSet

    lateinit var lineD7StartTask: Task<Keyframe>
    lateinit var lineD8Start: AnimatorSet
    lateinit var lineD8Dead: AnimatorSet
    lateinit var lineD8StartTask: Task<Keyframe>

    lateinit var clCircleEnd: AnimatorSet
    lateinit var clCircleDead: AnimatorSet
    /**
     * clCircleDeadTask is Task<Keyframe>, while clCircleStartTask, clCircleOneTask and
     * clCircleEndTask are lambdas.
     */
    lateinit var clCircleDeadTask: Task<Keyframe>

    lateinit var elCircleEnd: AnimatorSet
    lateinit var elCircleDead: AnimatorSet
    /**
     * elCircleDeadTask is Task<Keyframe>. elCircleStartTask, elCircleOneTask and elCircleEndTask,
     * declared further down, are lambdas.
     */
    lateinit var elCircleDeadTask: Task<Keyframe>

    lateinit var flaCircleStart: AnimatorSet

    lateinit var glaCircleDeadTask: Task<Keyframe>

    lateinit var graCircleStart: AnimatorSet
    /**
     * graCircleStartTask and graCircleOneTask are Task<Keyframe>, while graCircleEndTask and
     * graCircleDeadTask are lambdas.
     */
    lateinit var graCircleStartTask: Task<Keyframe>
    lateinit var graCircleOneTask: Task<Keyframe>

    lateinit var hlaCircleEnd: AnimatorSet

    lateinit var ilaCircleDeadTask: Task<Keyframe>

    lateinit var jlaCircleStart: AnimatorSet
    lateinit var jlaCircleOne: AnimatorSet
    /**
     * jlaCircleOneTask and jlaCircleEndTask are Task<Keyframe>, but jlaCircleDeadTask is a lambda.
     */
    lateinit var jlaCircleOneTask: Task<Keyframe>
    lateinit var jlaCircleEndTask: Task<Keyframe>

    lateinit var krCircleStart: AnimatorSet
    lateinit var krCircleOne: AnimatorSet
    lateinit var krCircleOneTask: Task<Keyframe>

    /**
     * lCircleDeadTask is Task<Keyframe>. lCircleStartTask, lCircleOneTask, lCircleTwoTask and
     * lCircleEndTask are lambdas.
     */
    lateinit var lCircleDeadTask: Task<Keyframe>

    lateinit var llCircleEnd: AnimatorSet


    lateinit var lineC3Set: AnimatorSet
    lateinit var lineC4Task: () -> Unit
    lateinit var lineB13Start: AnimatorSet
    lateinit var lineC7DeadTask: () -> Unit
    lateinit var lineB13StartTask: () -> Unit
    lateinit var klbCircle: Circle
    lateinit var mCircle: Circle
    lateinit var hlCircleEnd: AnimatorSet
    lateinit var boxBRStartTask: () -> Unit
    lateinit var elCircleOne: AnimatorSet
    lateinit var frCircleOneTask: () -> Unit
    lateinit var frCircleEndTask: () -> Unit
    lateinit var frCircleDeadTask: () -> Unit
    lateinit var klbCircleDeadTask: () -> Unit
    lateinit var elCircleStartTask: () -> Unit
    lateinit var elCircleOneTask: () -> Unit
    lateinit var elCircleEndTask: () -> Unit
    lateinit var lineB12DeadTask: () -> Unit
    lateinit var boxELStartTask: () -> Unit
    /**
     * lineB15 is an AnimatorSet of its own, separate from lineB15Start and lineB15Dead. Starting
     * or changing one of the three has no effect on the others.
     */
    lateinit var lineB15: AnimatorSet
    lateinit var boxILAOneTask: () -> Unit
    lateinit var lineC8Dead: AnimatorSet
    lateinit var d2Line: Line
    lateinit var boxGLOneStartTask: () -> Unit
    lateinit var brCircleEnd: AnimatorSet
    lateinit var boxILAStartTask: () -> Unit
    lateinit var lineA6Start: AnimatorSet
    lateinit var brCircleDead: AnimatorSet
    lateinit var elaCircleEnd: AnimatorSet
    lateinit var boxELTwo: AnimatorSet
    lateinit var gRABox: Box
    lateinit var d3Line: Line
    lateinit var boxELADead: AnimatorSet
    lateinit var boxKRFourTask: () -> Unit
    lateinit var gRBox: Box
    lateinit var d4Line: Line
    lateinit var boxGLStart: AnimatorSet
    lateinit var lineA6StartTask: () -> Unit
    lateinit var boxERADeadTask: () -> Unit
    lateinit var boxDLEightTask: () -> Unit
    lateinit var hLBox: Box
    lateinit var d6Line: Line
    lateinit var boxGLEnd: AnimatorSet
    lateinit var lineA6DeadTask: () -> Unit
    lateinit var boxGLOne: AnimatorSet
    lateinit var boxELAStart: AnimatorSet
    lateinit var boxLStart: AnimatorSet
    lateinit var boxGLEndTask: () -> Unit
    lateinit var boxELAOne: AnimatorSet
    lateinit var kLBox: Box
    lateinit var crCircle: Circle
    lateinit var boxDLDead: AnimatorSet
    lateinit var boxGLOneTask: () -> Unit
    /**
     * linesC is one AnimatorSet field. Whatever children it holds are added by other code; this
     * class does not build it from the lineC fields.
     */
    lateinit var linesC: AnimatorSet
    lateinit var kRBox: Box
    lateinit var boxELADeadTask: () -> Unit
    lateinit var boxJLStartTask: () -> Unit
    lateinit var lineA6Set: AnimatorSet
    lateinit var lineC10StartTask: () -> Unit
    lateinit var boxELAOneTask: () -> Unit
    lateinit var clCircleStart: AnimatorSet
    lateinit var lineC8Set: AnimatorSet
    lateinit var elaCircleOne: AnimatorSet
    lateinit var mBox: Box
    lateinit var boxCFourZero: AnimatorSet
    lateinit var boxDLDeadTwo: AnimatorSet
    lateinit var brCircleDeadTask: () -> Unit
    lateinit var boxERADead: AnimatorSet

    /**
     * count is a plain Int starting at 0 and is independent of countTwo and countThree.
     */
    var count: Int = 0

    lateinit var boxERAOneTask: () -> Unit
    lateinit var grCircleDead: AnimatorSet
    lateinit var boxGRAOne: AnimatorSet
    lateinit var boxGRADead: AnimatorSet
    lateinit var mCircleEnd: AnimatorSet
    lateinit var boxKLEight: AnimatorSet
    lateinit var boxMDead: AnimatorSet
    lateinit var lineC2Start: AnimatorSet
    lateinit var boxGRADeadTask: () -> Unit
    lateinit var mCircleEndTask: () -> Unit
    lateinit var lineC2StartTask: () -> Unit
    lateinit var mCircleDeadTask: () -> Unit
    lateinit var boxMDeadTask: () -> Unit
    lateinit var boxMLEnd: AnimatorSet
    lateinit var boxKLEightTask: () -> Unit
    lateinit var klbCircleEndTask: () -> Unit
    lateinit var lineB11DeadTask: () -> Unit
    lateinit var elaCircleDead: AnimatorSet
    lateinit var boxCTwoTask: () -> Unit
    lateinit var boxELDeadTask: () -> Unit
    lateinit var hlaCircleEndTask: () -> Unit
    lateinit var boxCBox: Box
    /**
     * lineB8 is a Line, while lineB8Start is an AnimatorSet and lineB8StartTask is a
     * Task<Keyframe>. The shared stem covers three different types.
     */
    lateinit var lineB8: Line
    lateinit var boxCThreeTask: () -> Unit
    lateinit var boxILOneTask: () -> Unit
    lateinit var boxNTwo: AnimatorSet
    lateinit var lineB14Start: AnimatorSet
    lateinit var elaCircleOneTask: () -> Unit
    lateinit var hlaCircleOneTask: () -> Unit
    lateinit var klCircleTwo: AnimatorSet
    lateinit var boxDBox: Box
    lateinit var boxGLStartTask: () -> Unit
    lateinit var boxJLTwo: AnimatorSet
    lateinit var lineB13DeadTask: () -> Unit
    lateinit var lineC3EndTask: () -> Unit
    lateinit var elaCircleEndTask: () -> Unit
    lateinit var hlaCircleTwoTask: () -> Unit
    /**
     * boxEBox, boxFBox, boxCBox and boxDBox are Box fields. Their names differ from eBox-style
     * names, and they are separate from eLBox and eRBox.
     */
    lateinit var boxEBox: Box
    lateinit var elaCircle: Circle
    lateinit var boxCFiveTask: () -> Unit
    lateinit var boxOOneTask: () -> Unit
    lateinit var lineB14StartTask: () -> Unit
    lateinit var lineD3EndTask: () -> Unit
    lateinit var elaCircleDeadTask: () -> Unit
    lateinit var hlaCircleStartTask: () -> Unit
    lateinit var boxFBox: Box
    lateinit var boxCLStart: AnimatorSet
    lateinit var boxGLDeadTask: () -> Unit
    lateinit var boxNThree: AnimatorSet
    /**
     * lineE1End is an AnimatorSet, distinct from the nullable Line lineE1 in the lettered block.
     */
    lateinit var lineE1End: AnimatorSet
    lateinit var cCircleOne: AnimatorSet
    lateinit var erCircleStart: AnimatorSet
    lateinit var klCircleOneTask: () -> Unit
    lateinit var mLBox: Box
    lateinit var ilCircleEnd: AnimatorSet




    lateinit var boxGRAStart: AnimatorSet

    lateinit var laCircleStart: AnimatorSet

    lateinit var laCircleEnd: AnimatorSet

    lateinit var boxGRAStartTask: () -> Unit

    lateinit var laCircleEndTask: () -> Unit

    /**
     * kltCircle has its own AnimatorSets: kltCircleStart, kltCircleOne, kltCircleEnd and
     * kltCircleDead. klCircle fields are a separate stem even though klCircleStart exists too.
     */
    lateinit var kltCircle: Circle

    lateinit var boxKLDead: AnimatorSet

    lateinit var klCircleEndTask: () -> Unit

    lateinit var laCircleDeadTask: () -> Unit

    lateinit var graCircleDead: AnimatorSet

    lateinit var mlCircleStart: AnimatorSet

    lateinit var kltCircleEnd: AnimatorSet

    lateinit var mlCircleStartTask: () -> Unit

    lateinit var boxKLFourTask: () -> Unit

    lateinit var graCircleDeadTask: () -> Unit

    lateinit var kltCircleDead: AnimatorSet

    lateinit var boxKLFiveTask: () -> Unit

    lateinit var boxNStart: AnimatorSet

    lateinit var boxNDead: AnimatorSet

    lateinit var kltCircleDeadTask: () -> Unit

    lateinit var hlaCircleStart: AnimatorSet

    lateinit var lineC6Dead: AnimatorSet

    lateinit var hlaCircleOne: AnimatorSet

    lateinit var lineC6DeadTask: () -> Unit

    /**
     * d1Line is distinct from lineD1Start, lineD1Dead and the nullable lineD1. Only this one is a
     * lateinit Line.
     */
    lateinit var d1Line: Line

    lateinit var gLABox: Box

    lateinit var elaCircleStart: AnimatorSet

    lateinit var fraCircleStartTask: () -> Unit

    lateinit var elaCircleStartTask: () -> Unit

    lateinit var lineB14Dead: AnimatorSet

    lateinit var boxLADead: AnimatorSet

    lateinit var lineB14DeadTask: () -> Unit

    lateinit var boxLAOne: AnimatorSet

    lateinit var boxLATwo: AnimatorSet

    lateinit var lineB2StartTask: () -> Unit

    lateinit var lineB15StartTask: () -> Unit

    lateinit var erCircleEnd: AnimatorSet

    lateinit var kpCircleEndTask: () -> Unit

    lateinit var jLBox: Box

    lateinit var boxELFourTask: () -> Unit

    lateinit var boxILTwoTask: () -> Unit

    lateinit var boxLAThree: AnimatorSet

    lateinit var lineB2DeadTask: () -> Unit

    lateinit var lineB15DeadTask: () -> Unit

    lateinit var lineC10DeadTask: () -> Unit

    /**
     * lineC23DeadTask and lineC24Start reach numbers above those of the c-Line fields declared
     * here, which stop at c13Line. Nothing in the class checks that a line field exists for a line
     * animator's number.
     */
    lateinit var lineC23DeadTask: () -> Unit

    lateinit var ilaCircleDead: AnimatorSet

    lateinit var kpCircleDeadTask: () -> Unit

    lateinit var boxELThree: AnimatorSet

    lateinit var boxILThreeTask: () -> Unit

    lateinit var boxLAFour: AnimatorSet

    lateinit var lineB3Start: AnimatorSet

    lateinit var lineB16Start: AnimatorSet

    lateinit var lineC11Start: AnimatorSet

    lateinit var lineC24Start: AnimatorSet

    lateinit var kLABox: Box

    lateinit var boxDLThree: AnimatorSet

    lateinit var boxILFourTask: () -> Unit

    lateinit var lineB3Dead: AnimatorSet

    lateinit var lineB16Dead: AnimatorSet

    lateinit var lineC11Dead: AnimatorSet

    lateinit var lineC24Dead: AnimatorSet

    lateinit var nBox: Box

    lateinit var boxLAOneTask: () -> Unit

    lateinit var boxGREnd: AnimatorSet

    lateinit var crCircleStart: AnimatorSet

    /**
     * flowStep is an Int starting at 0, separate from animationStep.
     */
    var flowStep = 0

    lateinit var nCircle: Circle

    lateinit var erCircleDeadTask: () -> Unit

    lateinit var gLBox: Box

    lateinit var iLABox: Box

    lateinit var kltCircleOne: AnimatorSet

    lateinit var boxLAStart: AnimatorSet

    /**
     * laCircleStartTask is the last declaration. It pairs by name with laCircleStart, laCircleEnd,
     * laCircleEndTask and laCircleDeadTask, and each of them is assigned on its own.
     */
    lateinit var laCircleStartTask: () -> Unit
}
