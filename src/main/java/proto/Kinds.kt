/*
 * Enum values for key output prefixes and key material kinds.
 */
package proto

enum class PrefixKind { TINK, LEGACY, RAW, CRUNCHY }

enum class MaterialKind { SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE }
