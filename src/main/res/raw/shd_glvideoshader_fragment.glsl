precision mediump float;
uniform sampler2D sTexture;
uniform float uBrightness;
varying vec2 vTextureCoord;

void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(color.rgb * uBrightness, color.a);
}
