package ml

/** A float tensor; [data] holds the product of the shape's dimensions in floats ([2, 3] gives 6). */
class Tensor(val shape: IntArray) {
    val data: FloatArray = FloatArray(shape.fold(1) { size, dim -> size * dim })
}
