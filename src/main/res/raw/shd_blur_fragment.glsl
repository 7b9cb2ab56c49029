precision mediump float;
uniform sampler2D sTexture;
// 0 blurs horizontally, any other value vertically
uniform int uDir;
varying vec2 vTextureCoord;

void main() {
    vec2 step = uDir == 0 ? vec2(0.004, 0.0) : vec2(0.0, 0.004);
    vec4 sum = texture2D(sTexture, vTextureCoord) * 0.4;
    sum += texture2D(sTexture, vTextureCoord + step) * 0.2;
    sum += texture2D(sTexture, vTextureCoord - step) * 0.2;
    sum += texture2D(sTexture, vTextureCoord + 2.0 * step) * 0.1;
    sum += texture2D(sTexture, vTextureCoord - 2.0 * step) * 0.1;
    gl_FragColor = sum;
}
