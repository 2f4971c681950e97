package ml

/** One model rule task: its use case, rule version and where its rule file can be downloaded. */
class ModelTask(
    val useCase: String,
    val versionId: String?,
    val assetUri: String?,
) {
    var model: PredictionModel? = null
        private set
    var rules: String? = null
        private set

    /** Takes the model and the text of the rule file (null when there is no rule file). */
    fun apply(model: PredictionModel, rules: String?) {
        this.model = model
        this.rules = rules
    }
}
