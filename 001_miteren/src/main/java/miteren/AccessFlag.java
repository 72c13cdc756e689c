package miteren;

/** Access edits applied in order by AccessModifier, ModifierPatcher and MemberAccessEditor. */
enum AccessFlag {
	/**
	 * Code that relies on ordinals sees this order, so adding a constant before others shifts
	 * their ordinals.
	 */
	Public, Protected, Default, Private, Final, UnFinal
}
