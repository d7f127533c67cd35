// Stand-in for the UI library's constraint DSL (elementa; see README).
package gg.brivodor.elementa.dsl

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.AdditiveConstraint
import gg.brivodor.elementa.constraints.BasicConstraint
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.ConstantColorConstraint
import gg.brivodor.elementa.constraints.Constraint
import gg.brivodor.elementa.constraints.MaxConstraint
import gg.brivodor.elementa.constraints.PixelConstraint
import gg.brivodor.elementa.constraints.RelativeConstraint
import gg.brivodor.elementa.constraints.RelativeWindowConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.font.DefaultFonts
import java.awt.Color

fun Number.pixels(alignOpposite: Boolean = false, alignOutside: Boolean = false): Constraint =
    PixelConstraint(toFloat(), alignOpposite, alignOutside)

val Number.pixels: Constraint get() = pixels()

fun Number.pixel(alignOpposite: Boolean = false, alignOutside: Boolean = false): Constraint = pixels(alignOpposite, alignOutside)

val Number.pixel: Constraint get() = pixels()

fun Number.percent(): Constraint = RelativeConstraint(toFloat() / 100f)

val Number.percent: Constraint get() = percent()

fun Number.percentOfWindow(): Constraint = RelativeWindowConstraint(toFloat() / 100f)

operator fun Constraint.plus(other: Constraint): Constraint = AdditiveConstraint(this, other, 1f)

operator fun Constraint.minus(other: Constraint): Constraint = AdditiveConstraint(this, other, -1f)

fun max(first: Constraint, second: Constraint): Constraint = MaxConstraint(first, second)

/** Places after (or before) [target] instead of the previous sibling. */
infix fun SiblingConstraint.boundTo(target: UIComponent): SiblingConstraint = apply { this.target = target }

fun Color.toConstraint(): ColorConstraint = ConstantColorConstraint(this)

/** Width of this text in the game font at [textScale]. */
fun String.width(textScale: Float = 1f): Float = DefaultFonts.VANILLA_FONT_RENDERER.width(this) * textScale

/** The lambdas run on the constrained component at layout time. */
fun basicXConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)

fun basicYConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)

fun basicWidthConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)

fun basicHeightConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)
