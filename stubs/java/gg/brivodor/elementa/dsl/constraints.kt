// Stand-in for the UI library's constraint DSL (elementa).
package gg.brivodor.elementa.dsl

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.BasicConstraint
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.Constraint
import gg.brivodor.elementa.constraints.PixelConstraint
import gg.brivodor.elementa.constraints.RelativeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.size
import gg.brivodor.elementa.font.DefaultFonts
import java.awt.Color

fun Number.pixels(alignOpposite: Boolean = false, alignOutside: Boolean = false): Constraint =
    PixelConstraint(toFloat(), alignOpposite, alignOutside)

val Number.pixels: Constraint get() = pixels()

fun Number.pixel(alignOpposite: Boolean = false, alignOutside: Boolean = false): Constraint = pixels(alignOpposite, alignOutside)

val Number.pixel: Constraint get() = pixels()

fun Number.percent(): Constraint = RelativeConstraint(toFloat() / 100f)

val Number.percent: Constraint get() = percent()

fun Number.percentOfWindow(): Constraint {
    val fraction = toFloat() / 100f
    return Constraint { component, axis -> (Window.ofOrNull(component)?.size(axis.size) ?: 0f) * fraction }
}

// The right side counts as an amount (a size), also where the left side is a position.
operator fun Constraint.plus(other: Constraint) =
    Constraint { component, axis -> get(component, axis) + other.get(component, axis.size) }

operator fun Constraint.minus(other: Constraint) =
    Constraint { component, axis -> get(component, axis) - other.get(component, axis.size) }

fun max(first: Constraint, second: Constraint) =
    Constraint { component, axis -> maxOf(first.get(component, axis), second.get(component, axis)) }

infix fun SiblingConstraint.boundTo(target: UIComponent): SiblingConstraint = apply { this.target = target }

fun Color.toConstraint(): ColorConstraint = ColorConstraint { this }

fun String.width(textScale: Float = 1f): Float = DefaultFonts.VANILLA_FONT_RENDERER.width(this) * textScale

fun basicXConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)

fun basicYConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)

fun basicWidthConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)

fun basicHeightConstraint(calc: UIComponent.() -> Float): Constraint = BasicConstraint(calc)
