package ml

/** A one-layer dense model: "dense.weight" [inputs, outputs] and an optional "dense.bias" [outputs]. */
class PredictionModel(tensors: Map<String, Tensor>) {
    private val weight: Tensor = requireNotNull(tensors[WEIGHT]) { "No $WEIGHT tensor" }
    private val bias: Tensor? = tensors[BIAS]

    init {
        require(weight.shape.size == 2) { "$WEIGHT must have rank 2" }
        require(bias == null || bias.data.size == weight.shape[1]) { "$BIAS must have ${weight.shape[1]} values" }
    }

    /** input × weight + bias. */
    fun predict(input: FloatArray): FloatArray {
        val inputs = weight.shape[0]
        val outputs = weight.shape[1]
        require(input.size == inputs) { "Expected $inputs inputs" }
        return FloatArray(outputs) { j ->
            var sum = bias?.data?.get(j) ?: 0f
            for (i in 0 until inputs) sum += input[i] * weight.data[i * outputs + j]
            sum
        }
    }

    companion object {
        const val WEIGHT = "dense.weight"
        const val BIAS = "dense.bias"

        /** Tensor names used in model files, mapped to the names this model reads. */
        val keyAliases: Map<String, String> = mapOf("dense/kernel" to WEIGHT, "dense/bias" to BIAS)
    }
}
