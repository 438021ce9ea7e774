/*
 * Supplies helpers for resolving Java types: a shared name for java.lang.Class, a projection
 * choice for a type parameter that depends only on the usage in the attributes' a field, and a
 * factory for JavaTypeAttributes.
 */
@file:JvmName("JavaTypeResolverKt")

package kotlin.reflect.jvm.internal.impl.load.java.lazy.types

import collections.FlowSets
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.TypeUsage
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl

/**
 * Fully qualified name of java.lang.Class, kept as one shared FqName instance.
 */
@JvmField
val a: FqName = FqName("java.lang.Class")

/** Star projection of [typeParameter]; supertype usages get a plain projection of its star type. */
fun a(typeParameter: TypeParameterDescriptor, attr: JavaTypeAttributes): TypeProjectionBase =
    if (attr.a != TypeUsage.SUPERTYPE)
        StarProjectionImpl(typeParameter)
    else
        TypeProjectionImpl(StarProjectionImplKt.b(typeParameter))

/**
 * A null descriptor leaves the set argument null; otherwise it becomes a one-element set, so
 * b(TypeUsage.SUPERTYPE) yields SUPERTYPE attributes, not nullable, with no set.
 */
fun b(
    usage: TypeUsage,
    isMarkedNullable: Boolean = false,
    howThisTypeIsUsedAccordingToTheCurrentState: AbstractTypeParameterDescriptor? = null
) = JavaTypeAttributes(
    usage,
    isMarkedNullable,
    howThisTypeIsUsedAccordingToTheCurrentState?.let { FlowSets.setOf(it) }
)
