/*
 * Builds and resets the animation scene of the split screen and reacts to its playback.
 * collectLineViews groups layout views into Line paths and appends them to lines. initLineMetrics
 * then builds draw, trace, erase and sweep controllers from those paths, and createControllers
 * does the same for every circle field, so the circle and line fields must hold their objects
 * before the controllers are made. resetBoxes returns effects, circles, lines and boxes to a zero
 * state and cancels animatorSet. AnimationProgressListener matches each started animator to its
 * position in animators for the seek bar, and when the last one ends it shows the help overlay,
 * whose taps step through swipeHelpShown and tapHelpShown until a preference hides it for later
 * runs.
 */
package com.solritra.ui.taxsplit.oldsplit

import android.animation.Animator
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import animation.Circle
import animation.Flash
import animation.Guide
import animation.Line
import animation.Rule
import animation.Sweep
import animation.Trace
import animation.Wave

import com.solritra.R
import com.solritra.ui.appWidgets.AppImageButton
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.taxSplitBox.BoxLayout
import com.solritra.ui.appWidgets.taxSplitBox.CurveImageVIew
import com.solritra.ui.appWidgets.taxSplitBox.SmallBoxLayout
import com.solritra.ui.appWidgets.taxSplitBox.VerticalSeekBar

import core.App

/**
 * Adds setup, reset and playback-feedback steps on top of SplitOldDeclarationActivity; the circle,
 * line, controller, list and flag fields it reads and assigns are not declared in this class body.
 */
class SplitOldInitializeActivity : SplitOldDeclarationActivity() {

    /**
     * onHelpTapped sits in the companion, so it receives the activity as a parameter;
     * with(activity) lets it reach the private showSwipeHelp and the help flags as if it were a
     * member.
     */
    companion object{
        // Each tap moves the help overlay on: swipe hint, then tap-to-stop hint, then it is hidden for good.
        private fun onHelpTapped(activity: SplitOldInitializeActivity) {
            with(activity){
                // In the path through showHelpIfNeeded, showSwipeHelp has already set
                // swipeHelpShown before the click listener is attached, so there the first tap
                // goes to the next branch; this branch runs only when the flag is false at tap
                // time.
                if (!swipeHelpShown) showSwipeHelp()
                else if (!tapHelpShown) {
                    // Swapping the two hint images keeps only one hint visible at a time;
                    // tapHelpShown is set last so that the following tap reaches the final branch.
                    findViewById<AppImageView>(R.id.helpSwipe).visibility = View.INVISIBLE
                    findViewById<AppImageView>(R.id.helpTapToStop).visibility = View.VISIBLE
                    tapHelpShown = true
                } else {
                    // The preference is written only at this third stage. If App.preferences is
                    // null the safe calls skip the write, and showHelpIfNeeded will show the
                    // overlay again after the next finished run; apply() stores the value
                    // asynchronously, so the tap does not wait on disk.
                    App.preferences?.edit()?.putBoolean("preference_split_help_shown", true)?.apply()
                    // Only the container is hidden; both flags stay true and the click listener
                    // stays attached to helpLayout.
                    findViewById<ConstraintLayout>(R.id.helpLayout).visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Builds one set of controllers from each circle field and stores each in its own field. The
     * usual set is appear, guide, tint, flash, settle and rule, and the circles that get slide
     * also get a Wave. Circles of one group share a colour field, so all four upper-tier circles
     * are tinted and flashed with upperTierColor. Every circle field must already hold its object
     * when this runs, and a second call replaces all these controller fields with newly built
     * ones.
     */
    fun createControllers() {
        sourceAppear = Circle.appear(sourceCircle)
        // Every Guide in this method is built with null as its second argument.
        sourceGuide = Guide(sourceCircle, null)
        sourceTint = sourceCircle.tint(sourceColor)
        // Source circles pass sourceColor to both tint and Flash, so the colour has to be set
        // before this call for both to use it.
        sourceFlash = Flash(sourceCircle, sourceColor)
        sourceSettle = sourceCircle.settle()
        sourceRule = Rule(sourceCircle)
        // The first two target circles get fade and a second Flash built with null instead of a
        // colour, in place of settle and rule; the third and fourth target circles below get the
        // standard set instead.
        targetAppear = Circle.appear(targetCircle)
        targetGuide = Guide(targetCircle, null)
        targetTint = targetCircle.tint(targetColor)
        targetFlash = Flash(targetCircle, targetColor)
        targetFade = Circle.fade(targetCircle)
        targetPlainFlash = Flash(targetCircle, null)
        secondSourceAppear = Circle.appear(secondSourceCircle)
        secondSourceGuide = Guide(secondSourceCircle, null)
        secondSourceTint = secondSourceCircle.tint(sourceColor)
        secondSourceFlash = Flash(secondSourceCircle, sourceColor)
        secondSourceSettle = secondSourceCircle.settle()
        secondSourceRule = Rule(secondSourceCircle)
        secondTargetAppear = Circle.appear(secondTargetCircle)
        secondTargetGuide = Guide(secondTargetCircle, null)
        secondTargetTint = secondTargetCircle.tint(targetColor)
        secondTargetFlash = Flash(secondTargetCircle, targetColor)
        secondTargetFade = Circle.fade(secondTargetCircle)
        secondTargetPlainFlash = Flash(secondTargetCircle, null)
        // Accent circles start with slide and Wave; the first two accent circles pass false to
        // slide, while the third and fourth pass true.
        accentSlide = accentCircle.slide(false)
        accentWave = Wave(accentCircle)
        accentAppear = Circle.appear(accentCircle)
        accentGuide = Guide(accentCircle, null)
        accentTint = accentCircle.tint(accentColor)
        accentFlash = Flash(accentCircle, accentColor)
        accentSettle = accentCircle.settle()
        accentRule = Rule(accentCircle)
        // All four highlight circles pass true to slide.
        highlightSlide = highlightCircle.slide(true)
        highlightWave = Wave(highlightCircle)
        highlightAppear = Circle.appear(highlightCircle)
        highlightGuide = Guide(highlightCircle, null)
        highlightTint = highlightCircle.tint(highlightColor)
        highlightFlash = Flash(highlightCircle, highlightColor)
        highlightSettle = highlightCircle.settle()
        highlightRule = Rule(highlightCircle)
        secondAccentSlide = secondAccentCircle.slide(false)
        secondAccentWave = Wave(secondAccentCircle)
        secondAccentAppear = Circle.appear(secondAccentCircle)
        secondAccentGuide = Guide(secondAccentCircle, null)
        secondAccentTint = secondAccentCircle.tint(accentColor)
        secondAccentFlash = Flash(secondAccentCircle, accentColor)
        secondAccentSettle = secondAccentCircle.settle()
        secondAccentRule = Rule(secondAccentCircle)
        secondHighlightSlide = secondHighlightCircle.slide(true)
        secondHighlightWave = Wave(secondHighlightCircle)
        secondHighlightAppear = Circle.appear(secondHighlightCircle)
        secondHighlightGuide = Guide(secondHighlightCircle, null)
        secondHighlightTint = secondHighlightCircle.tint(highlightColor)
        secondHighlightFlash = Flash(secondHighlightCircle, highlightColor)
        secondHighlightSettle = secondHighlightCircle.settle()
        secondHighlightRule = Rule(secondHighlightCircle)
        // In each tier group (upper, middle, lower) the first two circles pass true to slide and
        // the third and fourth pass false.
        upperTierSlide = upperTierCircle.slide(true)
        upperTierWave = Wave(upperTierCircle)
        upperTierAppear = Circle.appear(upperTierCircle)
        upperTierGuide = Guide(upperTierCircle, null)
        upperTierTint = upperTierCircle.tint(upperTierColor)
        upperTierFlash = Flash(upperTierCircle, upperTierColor)
        upperTierSettle = upperTierCircle.settle()
        upperTierRule = Rule(upperTierCircle)
        secondUpperTierSlide = secondUpperTierCircle.slide(true)
        secondUpperTierWave = Wave(secondUpperTierCircle)
        secondUpperTierAppear = Circle.appear(secondUpperTierCircle)
        secondUpperTierGuide = Guide(secondUpperTierCircle, null)
        secondUpperTierTint = secondUpperTierCircle.tint(upperTierColor)
        secondUpperTierFlash = Flash(secondUpperTierCircle, upperTierColor)
        secondUpperTierSettle = secondUpperTierCircle.settle()
        secondUpperTierRule = Rule(secondUpperTierCircle)
        thirdUpperTierSlide = thirdUpperTierCircle.slide(false)
        thirdUpperTierWave = Wave(thirdUpperTierCircle)
        thirdUpperTierAppear = Circle.appear(thirdUpperTierCircle)
        thirdUpperTierGuide = Guide(thirdUpperTierCircle, null)
        thirdUpperTierTint = thirdUpperTierCircle.tint(upperTierColor)
        thirdUpperTierFlash = Flash(thirdUpperTierCircle, upperTierColor)
        thirdUpperTierSettle = thirdUpperTierCircle.settle()
        thirdUpperTierRule = Rule(thirdUpperTierCircle)
        fourthUpperTierSlide = fourthUpperTierCircle.slide(false)
        fourthUpperTierWave = Wave(fourthUpperTierCircle)
        fourthUpperTierAppear = Circle.appear(fourthUpperTierCircle)
        fourthUpperTierGuide = Guide(fourthUpperTierCircle, null)
        fourthUpperTierTint = fourthUpperTierCircle.tint(upperTierColor)
        fourthUpperTierFlash = Flash(fourthUpperTierCircle, upperTierColor)
        fourthUpperTierSettle = fourthUpperTierCircle.settle()
        fourthUpperTierRule = Rule(fourthUpperTierCircle)
        middleTierSlide = middleTierCircle.slide(true)
        middleTierWave = Wave(middleTierCircle)
        middleTierAppear = Circle.appear(middleTierCircle)
        middleTierGuide = Guide(middleTierCircle, null)
        middleTierTint = middleTierCircle.tint(middleTierColor)
        middleTierFlash = Flash(middleTierCircle, middleTierColor)
        middleTierSettle = middleTierCircle.settle()
        middleTierRule = Rule(middleTierCircle)
        secondMiddleTierSlide = secondMiddleTierCircle.slide(true)
        secondMiddleTierWave = Wave(secondMiddleTierCircle)
        secondMiddleTierAppear = Circle.appear(secondMiddleTierCircle)
        secondMiddleTierGuide = Guide(secondMiddleTierCircle, null)
        secondMiddleTierTint = secondMiddleTierCircle.tint(middleTierColor)
        secondMiddleTierFlash = Flash(secondMiddleTierCircle, middleTierColor)
        secondMiddleTierSettle = secondMiddleTierCircle.settle()
        secondMiddleTierRule = Rule(secondMiddleTierCircle)
        thirdMiddleTierSlide = thirdMiddleTierCircle.slide(false)
        thirdMiddleTierWave = Wave(thirdMiddleTierCircle)
        thirdMiddleTierAppear = Circle.appear(thirdMiddleTierCircle)
        thirdMiddleTierGuide = Guide(thirdMiddleTierCircle, null)
        thirdMiddleTierTint = thirdMiddleTierCircle.tint(middleTierColor)
        thirdMiddleTierFlash = Flash(thirdMiddleTierCircle, middleTierColor)
        thirdMiddleTierSettle = thirdMiddleTierCircle.settle()
        thirdMiddleTierRule = Rule(thirdMiddleTierCircle)
        fourthMiddleTierSlide = fourthMiddleTierCircle.slide(false)
        fourthMiddleTierWave = Wave(fourthMiddleTierCircle)
        fourthMiddleTierAppear = Circle.appear(fourthMiddleTierCircle)
        fourthMiddleTierGuide = Guide(fourthMiddleTierCircle, null)
        fourthMiddleTierTint = fourthMiddleTierCircle.tint(middleTierColor)
        fourthMiddleTierFlash = Flash(fourthMiddleTierCircle, middleTierColor)
        fourthMiddleTierSettle = fourthMiddleTierCircle.settle()
        fourthMiddleTierRule = Rule(fourthMiddleTierCircle)
        lowerTierSlide = lowerTierCircle.slide(true)
        lowerTierWave = Wave(lowerTierCircle)
        lowerTierAppear = Circle.appear(lowerTierCircle)
        lowerTierGuide = Guide(lowerTierCircle, null)
        lowerTierTint = lowerTierCircle.tint(lowerTierColor)
        lowerTierFlash = Flash(lowerTierCircle, lowerTierColor)
        lowerTierSettle = lowerTierCircle.settle()
        lowerTierRule = Rule(lowerTierCircle)
        secondLowerTierSlide = secondLowerTierCircle.slide(true)
        secondLowerTierWave = Wave(secondLowerTierCircle)
        secondLowerTierAppear = Circle.appear(secondLowerTierCircle)
        secondLowerTierGuide = Guide(secondLowerTierCircle, null)
        secondLowerTierTint = secondLowerTierCircle.tint(lowerTierColor)
        secondLowerTierFlash = Flash(secondLowerTierCircle, lowerTierColor)
        secondLowerTierSettle = secondLowerTierCircle.settle()
        secondLowerTierRule = Rule(secondLowerTierCircle)
        thirdLowerTierSlide = thirdLowerTierCircle.slide(false)
        thirdLowerTierWave = Wave(thirdLowerTierCircle)
        thirdLowerTierAppear = Circle.appear(thirdLowerTierCircle)
        thirdLowerTierGuide = Guide(thirdLowerTierCircle, null)
        thirdLowerTierTint = thirdLowerTierCircle.tint(lowerTierColor)
        thirdLowerTierFlash = Flash(thirdLowerTierCircle, lowerTierColor)
        thirdLowerTierSettle = thirdLowerTierCircle.settle()
        thirdLowerTierRule = Rule(thirdLowerTierCircle)
        fourthLowerTierSlide = fourthLowerTierCircle.slide(false)
        fourthLowerTierWave = Wave(fourthLowerTierCircle)
        fourthLowerTierAppear = Circle.appear(fourthLowerTierCircle)
        fourthLowerTierGuide = Guide(fourthLowerTierCircle, null)
        fourthLowerTierTint = fourthLowerTierCircle.tint(lowerTierColor)
        fourthLowerTierFlash = Flash(fourthLowerTierCircle, lowerTierColor)
        fourthLowerTierSettle = fourthLowerTierCircle.settle()
        fourthLowerTierRule = Rule(fourthLowerTierCircle)
        thirdAccentSlide = thirdAccentCircle.slide(true)
        thirdAccentWave = Wave(thirdAccentCircle)
        thirdAccentAppear = Circle.appear(thirdAccentCircle)
        thirdAccentGuide = Guide(thirdAccentCircle, null)
        thirdAccentTint = thirdAccentCircle.tint(accentColor)
        thirdAccentFlash = Flash(thirdAccentCircle, accentColor)
        thirdAccentSettle = thirdAccentCircle.settle()
        thirdAccentRule = Rule(thirdAccentCircle)
        fourthAccentSlide = fourthAccentCircle.slide(true)
        fourthAccentWave = Wave(fourthAccentCircle)
        fourthAccentAppear = Circle.appear(fourthAccentCircle)
        fourthAccentGuide = Guide(fourthAccentCircle, null)
        fourthAccentTint = fourthAccentCircle.tint(accentColor)
        fourthAccentFlash = Flash(fourthAccentCircle, accentColor)
        fourthAccentSettle = fourthAccentCircle.settle()
        fourthAccentRule = Rule(fourthAccentCircle)
        thirdHighlightSlide = thirdHighlightCircle.slide(true)
        thirdHighlightWave = Wave(thirdHighlightCircle)
        thirdHighlightAppear = Circle.appear(thirdHighlightCircle)
        thirdHighlightGuide = Guide(thirdHighlightCircle, null)
        thirdHighlightTint = thirdHighlightCircle.tint(highlightColor)
        thirdHighlightFlash = Flash(thirdHighlightCircle, highlightColor)
        thirdHighlightSettle = thirdHighlightCircle.settle()
        thirdHighlightRule = Rule(thirdHighlightCircle)
        fourthHighlightSlide = fourthHighlightCircle.slide(true)
        fourthHighlightWave = Wave(fourthHighlightCircle)
        fourthHighlightAppear = Circle.appear(fourthHighlightCircle)
        fourthHighlightGuide = Guide(fourthHighlightCircle, null)
        fourthHighlightTint = fourthHighlightCircle.tint(highlightColor)
        fourthHighlightFlash = Flash(fourthHighlightCircle, highlightColor)
        fourthHighlightSettle = fourthHighlightCircle.settle()
        fourthHighlightRule = Rule(fourthHighlightCircle)
        // Only the first summary circle gets slide and Wave; secondSummaryCircle below starts at
        // appear.
        summarySlide = summaryCircle.slide(true)
        summaryWave = Wave(summaryCircle)
        summaryAppear = Circle.appear(summaryCircle)
        summaryGuide = Guide(summaryCircle, null)
        summaryTint = summaryCircle.tint(summaryColor)
        summaryFlash = Flash(summaryCircle, summaryColor)
        summarySettle = summaryCircle.settle()
        summaryRule = Rule(summaryCircle)
        // thirdTarget, thirdSource, secondSummary and fourthTarget skip slide and Wave and reuse
        // the colour field of their group.
        thirdTargetAppear = Circle.appear(thirdTargetCircle)
        thirdTargetGuide = Guide(thirdTargetCircle, null)
        thirdTargetTint = thirdTargetCircle.tint(targetColor)
        thirdTargetFlash = Flash(thirdTargetCircle, targetColor)
        thirdTargetSettle = thirdTargetCircle.settle()
        thirdTargetRule = Rule(thirdTargetCircle)
        thirdSourceAppear = Circle.appear(thirdSourceCircle)
        thirdSourceGuide = Guide(thirdSourceCircle, null)
        thirdSourceTint = thirdSourceCircle.tint(sourceColor)
        thirdSourceFlash = Flash(thirdSourceCircle, sourceColor)
        thirdSourceSettle = thirdSourceCircle.settle()
        thirdSourceRule = Rule(thirdSourceCircle)
        secondSummaryAppear = Circle.appear(secondSummaryCircle)
        secondSummaryGuide = Guide(secondSummaryCircle, null)
        secondSummaryTint = secondSummaryCircle.tint(summaryColor)
        secondSummaryFlash = Flash(secondSummaryCircle, summaryColor)
        secondSummarySettle = secondSummaryCircle.settle()
        secondSummaryRule = Rule(secondSummaryCircle)
        fourthTargetAppear = Circle.appear(fourthTargetCircle)
        fourthTargetGuide = Guide(fourthTargetCircle, null)
        fourthTargetTint = fourthTargetCircle.tint(targetColor)
        fourthTargetFlash = Flash(fourthTargetCircle, targetColor)
        fourthTargetSettle = fourthTargetCircle.settle()
        fourthTargetRule = Rule(fourthTargetCircle)
        // fourthSourceCircle gets only tint, flash, settle and rule; unlike the other source
        // circles, no appear or guide field is assigned for it here.
        fourthSourceTint = fourthSourceCircle.tint(sourceColor)
        fourthSourceFlash = Flash(fourthSourceCircle, sourceColor)
        fourthSourceSettle = fourthSourceCircle.settle()
        fourthSourceRule = Rule(fourthSourceCircle)
    }

    /**
     * Builds controllers for each Line path that collectLineViews stores in the line fields, so it
     * has to run after that method. a1Line and a3Line get only draw and Trace, while every other
     * path also gets erase and Sweep. Each call creates new controller objects and overwrites the
     * fields from any earlier call.
     */
    fun initLineMetrics() {
        a1Draw = a1Line.draw()
        a1Trace = Trace(a1Line)
        aarDraw = aarLine.draw()
        aarTrace = Trace(aarLine)
        aarErase = aarLine.erase()
        aarSweep = Sweep(aarLine)
        a3Draw = a3Line.draw()
        a3Trace = Trace(a3Line)
        bbrDraw = bbrLine.draw()
        bbrTrace = Trace(bbrLine)
        bbrErase = bbrLine.erase()
        bbrSweep = Sweep(bbrLine)
        cdlDraw = cdlLine.draw()
        cdlTrace = Trace(cdlLine)
        cdlErase = cdlLine.erase()
        cdlSweep = Sweep(cdlLine)
        cdrDraw = cdrLine.draw()
        cdrTrace = Trace(cdrLine)
        cdrErase = cdrLine.erase()
        cdrSweep = Sweep(cdrLine)
        dlelDraw = dlelLine.draw()
        dlelTrace = Trace(dlelLine)
        dlelErase = dlelLine.erase()
        dlelSweep = Sweep(dlelLine)
        elLeftDraw = elLeftLine.draw()
        elLeftTrace = Trace(elLeftLine)
        elLeftErase = elLeftLine.erase()
        elLeftSweep = Sweep(elLeftLine)
        flLeftDraw = flLeftLine.draw()
        flLeftTrace = Trace(flLeftLine)
        flLeftErase = flLeftLine.erase()
        flLeftSweep = Sweep(flLeftLine)
        flglDraw = flglLine.draw()
        flglTrace = Trace(flglLine)
        flglErase = flglLine.erase()
        flglSweep = Sweep(flglLine)
        elRightDraw = elRightLine.draw()
        elRightTrace = Trace(elRightLine)
        elRightErase = elRightLine.erase()
        elRightSweep = Sweep(elRightLine)
        flRightDraw = flRightLine.draw()
        flRightTrace = Trace(flRightLine)
        flRightErase = flRightLine.erase()
        flRightSweep = Sweep(flRightLine)
        glRightDraw = glRightLine.draw()
        glRightTrace = Trace(glRightLine)
        glRightErase = glRightLine.erase()
        glRightSweep = Sweep(glRightLine)
        glklDraw = glklLine.draw()
        glklTrace = Trace(glklLine)
        glklErase = glklLine.erase()
        glklSweep = Sweep(glklLine)
        elaRightDraw = elaRightLine.draw()
        elaRightTrace = Trace(elaRightLine)
        elaRightErase = elaRightLine.erase()
        elaRightSweep = Sweep(elaRightLine)
        flaRightDraw = flaRightLine.draw()
        flaRightTrace = Trace(flaRightLine)
        flaRightErase = flaRightLine.erase()
        flaRightSweep = Sweep(flaRightLine)
        glaRightDraw = glaRightLine.draw()
        glaRightTrace = Trace(glaRightLine)
        glaRightErase = glaRightLine.erase()
        glaRightSweep = Sweep(glaRightLine)
        drerDraw = drerLine.draw()
        drerTrace = Trace(drerLine)
        drerErase = drerLine.erase()
        drerSweep = Sweep(drerLine)
        // The order of paths here differs from collectLineViews, where erRight comes before
        // fraLeft; that order matters only for the lines list, which this method does not touch.
        fraLeftDraw = fraLeftLine.draw()
        fraLeftTrace = Trace(fraLeftLine)
        fraLeftErase = fraLeftLine.erase()
        fraLeftSweep = Sweep(fraLeftLine)
        frgrLeftDraw = frgrLeftLine.draw()
        frgrLeftTrace = Trace(frgrLeftLine)
        frgrLeftErase = frgrLeftLine.erase()
        frgrLeftSweep = Sweep(frgrLeftLine)
        graLeftDraw = graLeftLine.draw()
        graLeftTrace = Trace(graLeftLine)
        graLeftErase = graLeftLine.erase()
        graLeftSweep = Sweep(graLeftLine)
        grkrDraw = grkrLine.draw()
        grkrTrace = Trace(grkrLine)
        grkrErase = grkrLine.erase()
        grkrSweep = Sweep(grkrLine)
        erRightDraw = erRightLine.draw()
        erRightTrace = Trace(erRightLine)
        erRightErase = erRightLine.erase()
        erRightSweep = Sweep(erRightLine)
        frRightTopDraw = frRightTopLine.draw()
        frRightTopTrace = Trace(frRightTopLine)
        frRightTopErase = frRightTopLine.erase()
        frRightTopSweep = Sweep(frRightTopLine)
        frRightDraw = frRightLine.draw()
        frRightTrace = Trace(frRightLine)
        frRightErase = frRightLine.erase()
        frRightSweep = Sweep(frRightLine)
        frgrDraw = frgrLine.draw()
        frgrTrace = Trace(frgrLine)
        frgrErase = frgrLine.erase()
        frgrSweep = Sweep(frgrLine)
        erLeftDraw = erLeftLine.draw()
        erLeftTrace = Trace(erLeftLine)
        erLeftErase = erLeftLine.erase()
        erLeftSweep = Sweep(erLeftLine)
        frLeftDraw = frLeftLine.draw()
        frLeftTrace = Trace(frLeftLine)
        frLeftErase = frLeftLine.erase()
        frLeftSweep = Sweep(frLeftLine)
        grLeftDraw = grLeftLine.draw()
        grLeftTrace = Trace(grLeftLine)
        grLeftErase = grLeftLine.erase()
        grLeftSweep = Sweep(grLeftLine)
        eraLeftDraw = eraLeftLine.draw()
        eraLeftTrace = Trace(eraLeftLine)
        eraLeftErase = eraLeftLine.erase()
        eraLeftSweep = Sweep(eraLeftLine)
        klLeftDraw = klLeftLine.draw()
        klLeftTrace = Trace(klLeftLine)
        klLeftErase = klLeftLine.erase()
        klLeftSweep = Sweep(klLeftLine)
        klRightDraw = klRightLine.draw()
        klRightTrace = Trace(klRightLine)
        klRightErase = klRightLine.erase()
        klRightSweep = Sweep(klRightLine)
        lTopDraw = lTopLine.draw()
        lTopTrace = Trace(lTopLine)
        lTopErase = lTopLine.erase()
        lTopSweep = Sweep(lTopLine)
        lmDraw = lmLine.draw()
        lmTrace = Trace(lmLine)
        lmErase = lmLine.erase()
        lmSweep = Sweep(lmLine)
        llrDraw = llrLine.draw()
        llrTrace = Trace(llrLine)
        llrErase = llrLine.erase()
        llrSweep = Sweep(llrLine)
        mmnDraw = mmnLine.draw()
        mmnTrace = Trace(mmnLine)
        mmnErase = mmnLine.erase()
        mmnSweep = Sweep(mmnLine)
        mnDraw = mnLine.draw()
        mnTrace = Trace(mnLine)
        mnErase = mnLine.erase()
        mnSweep = Sweep(mnLine)
        lllDraw = lllLine.draw()
        lllTrace = Trace(lllLine)
        lllErase = lllLine.erase()
        lllSweep = Sweep(lllLine)
    }

    /**
     * Turns groups of layout views into Line paths and appends each to lines, in the order of the
     * statements below. A path lists its views in the order given, mixing straight views with
     * CurveImageVIew curves; lineCLeft, curveCDL and lineDLTop, for example, are the three pieces
     * of cdlLine. lines is only appended to, so run this once per layout: each call adds every
     * path to it again.
     */
    fun collectLineViews() {
        // Field names and view ids differ here: a1Line holds lineAB and a3Line holds lineBC.
        a1Line = Line(arrayListOf<View>(findViewById<View>(R.id.lineAB))).also { lines.add(it) }
        aarLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineAAR))).also { lines.add(it) }
        a3Line = Line(arrayListOf<View>(findViewById<View>(R.id.lineBC))).also { lines.add(it) }
        bbrLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineBBR))).also { lines.add(it) }
        cdlLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineCLeft),findViewById<CurveImageVIew>(R.id.curveCDL),findViewById<View>(R.id.lineDLTop))).also { lines.add(it) }
        cdrLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineCRight),findViewById<CurveImageVIew>(R.id.curveCDR),findViewById<View>(R.id.lineDRTop))).also { lines.add(it) }
        dlelLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineDLLeft),findViewById<CurveImageVIew>(R.id.curveDLEL),findViewById<View>(R.id.lineELLeftTop))).also { lines.add(it) }
        elLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineELLeft))).also { lines.add(it) }
        // flLeftLine is two straight views with no curve between them.
        flLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFLLeftTop),findViewById<View>(R.id.lineFLLeft))).also { lines.add(it) }
        flglLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineGLLeftTop),findViewById<CurveImageVIew>(R.id.curveFLGL),findViewById<View>(R.id.lineGLLeft))).also { lines.add(it) }
        elRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineELRight),findViewById<CurveImageVIew>(R.id.curveEL),findViewById<View>(R.id.lineELATop))).also { lines.add(it) }
        flRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFLRight),findViewById<CurveImageVIew>(R.id.curveFL),findViewById<View>(R.id.lineFLATop))).also { lines.add(it) }
        glRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineGLRight),findViewById<CurveImageVIew>(R.id.curveGL),findViewById<View>(R.id.lineGLATop))).also { lines.add(it) }
        // glklLine is the longest path, six views: four plain views and two CurveImageVIew curves,
        // listed from lineFLGLRight to lineKLTop.
        glklLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFLGLRight),findViewById<View>(R.id.lineGLABottomRight),findViewById<CurveImageVIew>(R.id.curveGLKLRight),findViewById<View>(R.id.lineGLKLCurve),findViewById<CurveImageVIew>(R.id.curveGLKLLeft),findViewById<View>(R.id.lineKLTop))).also { lines.add(it) }
        elaRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineELARight),findViewById<CurveImageVIew>(R.id.curveELA),findViewById<View>(R.id.lineELFLRight))).also { lines.add(it) }
        flaRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFLARight))).also { lines.add(it) }
        glaRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineGLARight))).also { lines.add(it) }
        drerLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineDRRight),findViewById<CurveImageVIew>(R.id.curveDRER),findViewById<View>(R.id.lineERRightTop))).also { lines.add(it) }
        erRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineERRight))).also { lines.add(it) }
        frRightTopLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFRRightTop))).also { lines.add(it) }
        frRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFRRight))).also { lines.add(it) }
        frgrLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineGRRightTop),findViewById<CurveImageVIew>(R.id.curveFRGR),findViewById<View>(R.id.lineGRRight))).also { lines.add(it) }
        erLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineERLeft),findViewById<CurveImageVIew>(R.id.curveER),findViewById<View>(R.id.lineERATop))).also { lines.add(it) }
        frLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFRLeft),findViewById<CurveImageVIew>(R.id.curveFR),findViewById<View>(R.id.lineFRATop))).also { lines.add(it) }
        grLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineGRLeft),findViewById<CurveImageVIew>(R.id.curveGR),findViewById<View>(R.id.lineGRATop))).also { lines.add(it) }
        eraLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineERALeft),findViewById<CurveImageVIew>(R.id.curveERA),findViewById<View>(R.id.lineERFRLeft))).also { lines.add(it) }
        fraLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFRALeft))).also { lines.add(it) }
        frgrLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineFRGRLeft))).also { lines.add(it) }
        graLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineGRALeft))).also { lines.add(it) }
        // grkrLine has five views, three plain and two curves, ending at lineKRTop.
        grkrLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineGRABottomLeft),findViewById<CurveImageVIew>(R.id.curveGRKRLeft),findViewById<View>(R.id.lineGRKRCurve),findViewById<CurveImageVIew>(R.id.curveGRKRRight),findViewById<View>(R.id.lineKRTop))).also { lines.add(it) }
        klLeftLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineKLBottom),findViewById<CurveImageVIew>(R.id.curveKLLeft),findViewById<View>(R.id.lineKLLeft))).also { lines.add(it) }
        klRightLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineKRBottom),findViewById<CurveImageVIew>(R.id.curveKLRight),findViewById<View>(R.id.lineKLRight))).also { lines.add(it) }
        lTopLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineLTop))).also { lines.add(it) }
        lmLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineLM))).also { lines.add(it) }
        llrLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineLLR))).also { lines.add(it) }
        mmnLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineMMN))).also { lines.add(it) }
        mnLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineMN),findViewById<CurveImageVIew>(R.id.curveMN),findViewById<View>(R.id.lineNLeft))).also { lines.add(it) }
        lllLine = Line(arrayListOf<View>(findViewById<View>(R.id.lineLLL))).also { lines.add(it) }
    }

    /**
     * Returns the screen to its starting state before a new run. Effects are reset, every circle
     * stops its view animation and shrinks to scale 0, and every view of every path goes to alpha
     * 0, so nothing from an earlier run stays visible. Only objects held in the effects, circles
     * and lines collections are covered by these three loops.
     */
    fun resetBoxes() {
        effects.forEach { it.reset() }
        // Scale 0 on both axes hides a circle without changing its visibility. clearAnimation
        // stops only view animations set on the view, not Animator objects; those are stopped by
        // the animatorSet cancel at the end.
        circles.forEach { it.view.clearAnimation(); it.view.scaleX = 0f; it.view.scaleY = 0f }
        // Every view of a multi-part path is dimmed, curves included; alpha is used rather than
        // visibility, so the views keep their place in the layout.
        lines.forEach { it.views.forEach { it.alpha = 0f } }

        // Only these six boxes get resetState; EL, FL, GL, ER, FR, GR and the small boxes only
        // have their value set to 0 below.
        findViewById<BoxLayout>(R.id.boxC).resetState()
        findViewById<BoxLayout>(R.id.boxDL).resetState()
        findViewById<BoxLayout>(R.id.boxDR).resetState()
        findViewById<BoxLayout>(R.id.boxKL).resetState()
        findViewById<BoxLayout>(R.id.boxKR).resetState()
        findViewById<BoxLayout>(R.id.boxL).resetState()

        // Every box except boxC is set to 0. The type argument must match the layout class: ELA to
        // GRA are looked up as SmallBoxLayout, all the others as BoxLayout.
        findViewById<BoxLayout>(R.id.boxDL).setValue(0)
        findViewById<BoxLayout>(R.id.boxDR).setValue(0)
        findViewById<BoxLayout>(R.id.boxEL).setValue(0)
        findViewById<BoxLayout>(R.id.boxFL).setValue(0)
        findViewById<BoxLayout>(R.id.boxGL).setValue(0)
        findViewById<BoxLayout>(R.id.boxKL).setValue(0)
        findViewById<BoxLayout>(R.id.boxKR).setValue(0)
        findViewById<BoxLayout>(R.id.boxER).setValue(0)
        findViewById<BoxLayout>(R.id.boxFR).setValue(0)
        findViewById<BoxLayout>(R.id.boxGR).setValue(0)
        findViewById<SmallBoxLayout>(R.id.boxELA).setValue(0)
        findViewById<SmallBoxLayout>(R.id.boxFLA).setValue(0)
        findViewById<SmallBoxLayout>(R.id.boxGLA).setValue(0)
        findViewById<SmallBoxLayout>(R.id.boxERA).setValue(0)
        findViewById<SmallBoxLayout>(R.id.boxFRA).setValue(0)
        findViewById<SmallBoxLayout>(R.id.boxGRA).setValue(0)
        findViewById<BoxLayout>(R.id.boxL).setValue(0)
        // Cancelled last and only if a set exists; when animatorSet is null nothing happens.
        // Android's Animator.cancel() delivers onAnimationEnd after onAnimationCancel to listeners
        // of the cancelled animators, so an AnimationProgressListener on a running last animator
        // would still run its end-of-run branch.
        animatorSet?.cancel()
    }

    // Keeps the seek bar in step with the running animator and wraps up after the last one.
    inner class AnimationProgressListener : Animator.AnimatorListener {
        /**
         * The download button is hidden before the index check, so any animator carrying this
         * listener hides it, even one that is not in animators.
         */
        override fun onAnimationStart(animation: Animator) {
            findViewById<AppImageButton>(R.id.downloadButton).visibility = View.INVISIBLE
            // Inside with(...) this is the Int index; findViewById and currentIndex still resolve
            // to the activity because Int has no such members. indexOf compares with equals, which
            // Animator does not override, so it finds this exact object, or -1 when it is absent.
            with(animators.indexOf(animation)) {
                if (this < 0) return
                currentIndex = this
                // The seek bar shows 1-based progress: the animator at index 2 sets progress 3,
                // while currentIndex keeps the 0-based 2.
                findViewById<VerticalSeekBar>(R.id.seekbar).setProgress(this + 1)
            }
        }

        /**
         * Only the animator at animators.lastIndex ends the run: with five animators only index 4
         * gets past both checks, and an unknown animator or an empty list returns at the first
         * check. showHelpIfNeeded and scheduleRateAppPrompt run before the player stops, then
         * play/pause is hidden and the download button that onAnimationStart hid is shown again.
         */
        override fun onAnimationEnd(animation: Animator) {
            with(animators.indexOf(animation)) {
                if (this < 0) return
                if (this != animators.lastIndex) return
                showHelpIfNeeded()
                scheduleRateAppPrompt()
                // player is nullable; when none is set, stop() is skipped.
                viewModel.player?.stop()
                findViewById<AppImageView>(R.id.playPauseImage).run { visibility = View.INVISIBLE }
                findViewById<AppImageButton>(R.id.downloadButton).run { visibility = View.VISIBLE }
            }
        }

        /**
         * Nothing happens on cancel here; the end-of-run steps happen only through onAnimationEnd.
         */
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Shows the help overlay unless the preference records that it was finished; a null
     * preferences object falls back to false, so the overlay appears. Each call restarts at the
     * swipe hint and sets a new click listener, replacing any earlier one on helpLayout;
     * tapHelpShown is not cleared here.
     */
    fun showHelpIfNeeded() {
        if (App.preferences?.getBoolean("preference_split_help_shown", false) ?: false) return
        findViewById<ConstraintLayout>(R.id.helpLayout).visibility = View.VISIBLE
        showSwipeHelp()
        // The lambda passes this activity to the companion's onHelpTapped, which moves the overlay
        // forward one step per tap.
        findViewById<ConstraintLayout>(R.id.helpLayout).setOnClickListener { onHelpTapped(this) }
    }

    /**
     * First stage of the overlay, used by both showHelpIfNeeded and onHelpTapped; setting
     * swipeHelpShown makes the next tap move to the tap-to-stop hint.
     */
    private fun showSwipeHelp() {
        findViewById<AppImageView>(R.id.helpSwipe).visibility = View.VISIBLE
        findViewById<AppImageView>(R.id.helpTapToStop).visibility = View.INVISIBLE
        swipeHelpShown = true
    }
}
