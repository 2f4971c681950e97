package app.work.model

import app.work.db.WorkSpec
import java.util.UUID

/**
 * Base of a work request: its id, its work spec and its tags.
 */
abstract class WorkRequestBase(
  val id: UUID,
  val workSpec: WorkSpec,
  val tags: Set<*>,
)
