package app.work.model

import java.util.UUID

/**
 * Base of a work request: its id, its work spec and its tags.
 */
abstract class WorkRequestBase(
  val id: UUID,
  val workSpec: Q2.p_2,
  val tags: Set<*>,
)
