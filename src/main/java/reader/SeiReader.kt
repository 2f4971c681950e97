package reader

import extractor.SampleOutput

/** Holds the outputs that caption samples carried in SEI messages go to. */
class SeiReader(val outputs: Array<SampleOutput?>)
